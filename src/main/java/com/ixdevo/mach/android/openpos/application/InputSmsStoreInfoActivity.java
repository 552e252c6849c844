/*
 * Collects a phone number and one of four fixed amounts, then hands off to the shared order flow
 * in StoreOrderActivity. onCreate must call initStoreViews before attaching the watcher, because
 * numberEdit is only looked up there. createOrder checks the number and fills account and
 * amountYuan, which createStoreOrder and confirmText then read.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * 短信条数充值：输入手机号、选择面额，刷卡支付（应用编号 15）。
 * 下单（createStoreOrder）成功后确认信息，确认后以 USAGE_TYPE 4 进入读卡。
 */
public class InputSmsStoreInfoActivity extends StoreOrderActivity {

    static final String STORE_APPLICATION_ID = "15";

    Spinner amountSpinner;
    /**
     * Amounts in yuan as text. The spinner is built from this array in the same order with 元
     * appended, so a spinner position indexes it directly.
     */
    static final String[] AMOUNTS = {"10", "20", "50", "100"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_sms_store_info_activity);
        initStoreViews("短信充值", new StoreTopBarListener(this), "请输入接收通知的手机号");
        numberEdit.addTextChangedListener(new StoreClearWatcher(numberEdit, numberClearButton, numberClearLayout));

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
        // Requires exactly 11 digits starting with 1 after separators are removed: "138 0000-0000"
        // becomes 13800000000 and passes. On failure no order is made.
        if (!(account.matches("1\\d{10}"))) {
            DialogUtil.showMessage(_this, "请输入正确的手机号");
            return;
        }
        // Because the adapter was built from AMOUNTS, the selected position maps straight into it.
        // A choice of "20" later becomes 2000 fen in createStoreOrder.
        amountYuan = AMOUNTS[amountSpinner.getSelectedItemPosition()];
        createStoreOrder(STORE_APPLICATION_ID, "");
    }

    @Override
    String confirmText() {
        return "手机号：" + account + "\n金额：" + amountYuan + "元";
    }
}
