/*
 * Follows the same order flow as the SMS screen, but the account only needs five or more
 * characters and the amount is typed freely. The amount check is left to createStoreOrder, which
 * rejects empty, non-numeric or non-positive text.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.widget.EditText;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * 财付通账户充值：输入财付通账号和充值金额，刷卡支付（应用编号 19）。
 * 下单（createStoreOrder）成功后确认信息，确认后以 USAGE_TYPE 4 进入读卡。
 */
public class InputTenpayStoreInfoActivity extends StoreOrderActivity {

    static final String STORE_APPLICATION_ID = "19";

    EditText amountEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_tenpay_store_info_activity);
        initStoreViews("财付通充值", new StoreTopBarListener(this), "请输入财付通账号");
        numberEdit.addTextChangedListener(new StoreClearWatcher(numberEdit, numberClearButton, numberClearLayout));
        amountEdit = (EditText) findViewById(R.id.amountEdit);
    }

    @Override
    void createOrder() {
        account = numberWithoutSeparators();
        // Length is counted after spaces and dashes are stripped, so "12-34 5" counts as 5
        // characters and passes.
        if (!(account.length() >= 5)) {
            DialogUtil.showMessage(_this, "请输入正确的账号");
            return;
        }
        amountYuan = amountEdit.getText().toString().trim();
        createStoreOrder(STORE_APPLICATION_ID, "");
    }

    @Override
    String confirmText() {
        return "财付通账号：" + account + "\n金额：" + amountYuan + "元";
    }
}
