/*
 * Repayment input that works like the transfer screen, with these differences. Number formatting
 * and the name field's clear button are driven by watchers that receive this activity. A readme
 * button opens CreditCardRepaymentReadmeActivity. Confirmation uses the CreditCardRepaymentHandler
 * returned from confirmHandler.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * 信用卡还款：输入信用卡号、持卡人姓名和还款金额，刷卡支付（应用编号 18）。
 * 下单（createStoreOrder）成功后确认信息，确认后以 USAGE_TYPE 4 进入读卡。
 */
public class InputCreditCardRepaymentInfoActivity extends StoreOrderActivity {

    static final String STORE_APPLICATION_ID = "18";

    EditText infoEdit;
    Button infoClearButton;
    LinearLayout infoClearLayout;
    EditText amountEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_credit_card_repayment_info_activity);
        initStoreViews("信用卡还款", new StoreTopBarListener(this), "请输入信用卡卡号");
        // Unlike the transfer screen, this watcher gets the activity itself rather than the three
        // number views.
        numberEdit.addTextChangedListener(new CreditCardRepaymentFormatWatcher(this));

        infoEdit = (EditText) findViewById(R.id.infoEdit);
        infoEdit.setHint("请输入持卡人姓名");
        infoClearButton = (Button) findViewById(R.id.infoClearButton);
        infoClearLayout = (LinearLayout) findViewById(R.id.infoClearLayout);
        // The name field's watcher is also built on the activity, not on infoEdit and its clear
        // views.
        infoEdit.addTextChangedListener(new CreditCardRepaymentWatcher(this));
        infoClearButton.setOnClickListener(this);

        amountEdit = (EditText) findViewById(R.id.amountEdit);

        Button readmeButton = (Button) findViewById(R.id.btnReadme);
        readmeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infoClearButton:
                infoEdit.setText("");
                break;
            case R.id.btnReadme:
                // The readme opens on top of this screen, so the typed fields stay in place when
                // the user returns.
                startActivity(CreditCardRepaymentReadmeActivity.class);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    void createOrder() {
        account = numberWithoutSeparators();
        // Accepts 12 to 19 digits once separators are removed: 16 digits pass, while 11 digits or
        // any non-digit fail.
        if (!(account.matches("\\d{12,19}"))) {
            DialogUtil.showMessage(_this, "请输入正确的银行卡号");
            return;
        }
        String name = infoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            DialogUtil.showMessage(_this, "请输入持卡人姓名");
            return;
        }
        amountYuan = amountEdit.getText().toString().trim();
        // The holder name is sent as extra order info but is not shown in confirmText.
        createStoreOrder(STORE_APPLICATION_ID, name);
    }

    @Override
    Handler confirmHandler() {
        return new CreditCardRepaymentHandler(this);
    }

    @Override
    String confirmText() {
        return "还款卡号：" + account + "\n金额：" + amountYuan + "元";
    }
}
