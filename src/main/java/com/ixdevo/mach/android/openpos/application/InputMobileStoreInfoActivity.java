package com.ixdevo.mach.android.openpos.application;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 手机话费充值：输入手机号、选择面额，刷卡支付（应用编号 16）。
 * 下单（createStoreOrder）成功后确认信息，确认后以 USAGE_TYPE 4 进入读卡。
 */
public class InputMobileStoreInfoActivity extends BaseActivity {

    static final String STORE_APPLICATION_ID = "16";

    EditText numberEdit;
    Button numberClearButton;
    LinearLayout numberClearLayout;
    Spinner amountSpinner;
    static final String[] AMOUNTS = {"30", "50", "100", "200", "300", "500"};
    private String account;
    private String amountYuan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_mobile_store_info_activity);
        initViews();
    }

    private void initViews() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("手机充值");
        topBar.setTopBarListener(new MobileStoreTopBarListener(this));

        numberEdit = (EditText) findViewById(R.id.numberEdit);
        numberEdit.setHint("请输入充值手机号");
        numberClearButton = (Button) findViewById(R.id.numberClearButton);
        numberClearLayout = (LinearLayout) findViewById(R.id.numberClearLayout);
        numberEdit.addTextChangedListener(new MobileStoreFormatWatcher(this));
        numberClearButton.setOnClickListener(this);

        amountSpinner = (Spinner) findViewById(R.id.amountSpinner);
        String[] amountTexts = new String[AMOUNTS.length];
        for (int i = 0; i < AMOUNTS.length; i++) {
            amountTexts[i] = AMOUNTS[i] + "元";
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, amountTexts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        amountSpinner.setAdapter(adapter);

        Button nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.numberClearButton:
                numberEdit.setText("");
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
        if (!(account.matches("1\\d{10}"))) {
            DialogUtil.showMessage(_this, "请输入正确的手机号");
            return;
        }
        amountYuan = AMOUNTS[amountSpinner.getSelectedItemPosition()];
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
                amountCents, "").start();
    }

    @Override
    public void handleCommand(ApiResult result) {
        if (result.matchesTag("createStoreOrder")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (result.getCode() == 0) {
                new CommonChooseDialog(this, R.layout.choose_dialog_with_title, new MobileStoreHandler(this), "请确认",
                        "充值号码：" + account + "\n金额：" + amountYuan + "元", null, "确定", "取消").show();
            } else {
                DialogUtil.showErrorDialog(this, result);
            }
        }
    }
}
