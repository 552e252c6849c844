/*
 * Collects the payee card number, payee name and amount, checks the first two, and starts the
 * inherited store-order flow. confirmText shows the card and amount from the inherited fields.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * 转账汇款：输入收款卡号、收款人姓名和金额，刷卡支付（应用编号 21）。
 * 下单（createStoreOrder）成功后确认信息，确认后以 USAGE_TYPE 4 进入读卡。
 */
public class InputCardTransferInfoActivity extends StoreOrderActivity {

    static final String STORE_APPLICATION_ID = "21";

    EditText infoEdit;
    Button infoClearButton;
    LinearLayout infoClearLayout;
    EditText amountEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_card_transfer_info_activity);
        initStoreViews("转账汇款", new StoreTopBarListener(this), "请输入收款银行卡号");
        // The number field's clear button follows its text through StoreClearWatcher; the name
        // field below gets its own watcher and clear views in the same way.
        numberEdit.addTextChangedListener(new StoreClearWatcher(numberEdit, numberClearButton, numberClearLayout));

        infoEdit = (EditText) findViewById(R.id.infoEdit);
        infoEdit.setHint("请输入收款人姓名");
        infoClearButton = (Button) findViewById(R.id.infoClearButton);
        infoClearLayout = (LinearLayout) findViewById(R.id.infoClearLayout);
        infoEdit.addTextChangedListener(new StoreClearWatcher(infoEdit, infoClearButton, infoClearLayout));
        // Clicks on the name clear button return to onClick here; every other view id goes to the
        // parent's handler.
        infoClearButton.setOnClickListener(this);

        amountEdit = (EditText) findViewById(R.id.amountEdit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infoClearButton:
                infoEdit.setText("");
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    void createOrder() {
        account = numberWithoutSeparators();
        // Accepts 12 to 19 digits only: a 16-digit card passes, while 11 digits or any letter
        // fails.
        if (!(account.matches("\\d{12,19}"))) {
            DialogUtil.showMessage(_this, "请输入正确的银行卡号");
            return;
        }
        String name = infoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            DialogUtil.showMessage(_this, "请输入收款人姓名");
            return;
        }
        // The amount is passed on as typed, with no range check in this class.
        amountYuan = amountEdit.getText().toString().trim();
        // The payee name travels as extra order info and is left out of confirmText.
        createStoreOrder(STORE_APPLICATION_ID, name);
    }

    @Override
    String confirmText() {
        return "收款卡号：" + account + "\n金额：" + amountYuan + "元";
    }
}
