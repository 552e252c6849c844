/*
 * Mobile top-up screen: the phone number is typed, the face value comes from a fixed list, and
 * confirmation runs through the MobileStoreHandler returned by confirmHandler.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * 手机话费充值：输入手机号、选择面额，刷卡支付（应用编号 16）。
 * 下单（createStoreOrder）成功后确认信息，确认后以 USAGE_TYPE 4 进入读卡。
 */
public class InputMobileStoreInfoActivity extends StoreOrderActivity {

    static final String STORE_APPLICATION_ID = "16";

    Spinner amountSpinner;
    /**
     * Face values in yuan. The spinner shows each one with 元 appended, and the selected position
     * indexes back into this array.
     */
    static final String[] AMOUNTS = {"30", "50", "100", "200", "300", "500"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_mobile_store_info_activity);
        initStoreViews("手机充值", new MobileStoreTopBarListener(this), "请输入充值手机号");
        // The number field's formatting watcher receives the activity itself rather than single
        // views.
        numberEdit.addTextChangedListener(new MobileStoreFormatWatcher(this));

        amountSpinner = (Spinner) findViewById(R.id.amountSpinner);
        String[] amountTexts = new String[AMOUNTS.length];
        for (int i = 0; i < AMOUNTS.length; i++) {
            amountTexts[i] = AMOUNTS[i] + "元";
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, amountTexts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        amountSpinner.setAdapter(adapter);
    }

    @Override
    void createOrder() {
        account = numberWithoutSeparators();
        // Requires 11 digits beginning with 1: 10 digits, or a leading 2, fail.
        if (!(account.matches("1\\d{10}"))) {
            DialogUtil.showMessage(_this, "请输入正确的手机号");
            return;
        }
        // The amount is whole yuan taken from AMOUNTS, so position 2 gives "100"; no extra info is
        // sent.
        amountYuan = AMOUNTS[amountSpinner.getSelectedItemPosition()];
        createStoreOrder(STORE_APPLICATION_ID, "");
    }

    @Override
    Handler confirmHandler() {
        return new MobileStoreHandler(this);
    }

    @Override
    String confirmText() {
        return "充值号码：" + account + "\n金额：" + amountYuan + "元";
    }
}
