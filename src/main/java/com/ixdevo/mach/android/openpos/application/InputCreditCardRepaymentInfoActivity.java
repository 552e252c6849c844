package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 信用卡还款：输入信用卡号、持卡人姓名和还款金额，刷卡支付（应用编号 18）。
 * 下单（createStoreOrder）成功后确认信息，确认后以 USAGE_TYPE 4 进入读卡。
 */
public class InputCreditCardRepaymentInfoActivity extends BaseActivity {

    static final String STORE_APPLICATION_ID = "18";

    EditText numberEdit;
    Button numberClearButton;
    LinearLayout numberClearLayout;
    EditText infoEdit;
    Button infoClearButton;
    LinearLayout infoClearLayout;
    EditText amountEdit;
    private String account;
    private String amountYuan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_credit_card_repayment_info_activity);
        initViews();
    }

    private void initViews() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("信用卡还款");
        topBar.setTopBarListener(new StoreTopBarListener(this));

        numberEdit = (EditText) findViewById(R.id.numberEdit);
        numberEdit.setHint("请输入信用卡卡号");
        numberClearButton = (Button) findViewById(R.id.numberClearButton);
        numberClearLayout = (LinearLayout) findViewById(R.id.numberClearLayout);
        numberEdit.addTextChangedListener(new CreditCardRepaymentFormatWatcher(this));
        numberClearButton.setOnClickListener(this);

        infoEdit = (EditText) findViewById(R.id.infoEdit);
        infoEdit.setHint("请输入持卡人姓名");
        infoClearButton = (Button) findViewById(R.id.infoClearButton);
        infoClearLayout = (LinearLayout) findViewById(R.id.infoClearLayout);
        infoEdit.addTextChangedListener(new CreditCardRepaymentWatcher(this));
        infoClearButton.setOnClickListener(this);

        amountEdit = (EditText) findViewById(R.id.amountEdit);

        Button nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        Button readmeButton = (Button) findViewById(R.id.btnReadme);
        readmeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.numberClearButton:
                numberEdit.setText("");
                break;
            case R.id.infoClearButton:
                infoEdit.setText("");
                break;
            case R.id.btnReadme:
                startActivity(CreditCardRepaymentReadmeActivity.class);
                break;
            case R.id.btnNext:
                createOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 分隔符（空格、-）只用于显示，提交前去掉
     */
    private void createOrder() {
        account = numberEdit.getText().toString().replace(" ", "").replace("-", "").trim();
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
        int amountCents;
        try {
            amountCents = (int) Math.round(Double.parseDouble(amountYuan) * 100);
        } catch (NumberFormatException e) {
            amountCents = 0;
        }
        if (amountCents <= 0) {
            DialogUtil.showMessage(_this, "请输入正确的金额");
            return;
        }
        showProgressDialog(getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        new ReflectInvokeThread(device, commHandler, "createStoreOrder", STORE_APPLICATION_ID, account,
                amountCents, name).start();
    }

    @Override
    public void handleCommand(ApiResult result) {
        if (result.matchesTag("createStoreOrder")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (result.getCode() == 0) {
                new CommonChooseDialog(this, R.layout.choose_dialog_with_title, new CreditCardRepaymentHandler(this), "请确认",
                        "还款卡号：" + account + "\n金额：" + amountYuan + "元", null, "确定", "取消").show();
            } else {
                DialogUtil.showErrorDialog(this, result);
            }
        }
    }
}
