/*
 * Verifies the applicant's mobile operator service password for a loan. The phone number is filled
 * in from the saved application's base info and the field is disabled, so the user enters only the
 * service password and ticks the agreement box. Confirm runs validateInput, which stops at the
 * first failing check with a message dialog. submitVerify then sends username, session, phone and
 * password, and LoanOperatorServiceVerifyCallback takes the reply. queryStatus is a separate
 * loan-status request.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.StringValidator;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class LoanOperatorServiceVerifyActivity extends ActivityLauncher {

    //<editor-fold desc="控件">
    @BindView(R.id.actionbar)
    CommonActionBar actionbar;
    @BindView(R.id.et_phone_no)
    EditText etPhoneNo;
    @BindView(R.id.et_server_pwd)
    EditText etServerPwd;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_loan_check)
    CheckBox btnLoanCheck;
    //</editor-fold>

    Context context;

    private String phoneNo;
    private String serverPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so everything after it can use the activity as context.
        context = this;

        setContentView(R.layout.activity_loan_operator_service_verify);
        ButterKnife.bind(this);

        actionbar.setActionBarListener(new LoanOperatorServiceActionBarListener(this));

        //手机号减少输入
        etPhoneNo.setEnabled(false);
        // Reads the whole application chain directly, so the loan application and its base info
        // must already be loaded when this screen opens.
        etPhoneNo.setText(myApplication.getLoanApplyInfo().getData().getContent().getBaseInfo().getPhone());
    }

    //<editor-fold desc="click 事件">
    @OnClick
    public void onBtnPasswordForgetClicked() {
        // Leaves this screen's inputs alone and opens the password-forget flow through
        // AppNavigator.
        AppNavigator.startPasswordForget(this);
    }

    @OnClick
    public void onBtnConfirmClicked() {
        if (validateInput()) {
            submitVerify();
        }
    }

    @OnCheckedChanged
    public void onAgreementChanged() {
    }

    //</editor-fold>

    //<editor-fold desc="私有方法">
    private boolean validateInput() {
        // 手机号码
        phoneNo = etPhoneNo.getText().toString();
        // The checks run in the order phone, password, agreement, and each failure shows a message
        // dialog and returns false, so only the first problem is reported.
        if (!StringValidator.isPhoneNumber(phoneNo)) {
            DialogUtil.showMessage(this, this.getString(R.string.rules_phoneNo));
            return false;
        }

        //服务密码
        serverPassword = etServerPwd.getText().toString();
        // The password only has to pass StringValidator.isNotEmpty; no format is checked here.
        if (!StringValidator.isNotEmpty(serverPassword)) {
            DialogUtil.showMessage(this, this.getString(R.string.quick_tele_service_code));
            return false;
        }

        //协议是否被同意
        if (!btnLoanCheck.isChecked()) {
            DialogUtil.showMessage(this, "请同意授权示例金融查询手机详细信息");
            return false;
        }

        return true;
    }

    private void submitVerify() {

        // Reads the inputs again instead of using the phoneNo and serverPassword fields set by
        // validateInput; the local phoneNo hides the field.
        String phoneNo = etPhoneNo.getText().toString();
        String pwd = etServerPwd.getText().toString();

        if (TextUtils.isEmpty(phoneNo)) {
            DialogUtil.showMessage(LoanOperatorServiceVerifyActivity.this, this.getString(R.string.quick_tele_phone));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            DialogUtil.showMessage(LoanOperatorServiceVerifyActivity.this, this.getString(R.string.quick_tele_service_code));
            return;
        }

        // The application id is only logged, with an empty string in place of null; the request
        // does not carry it.
        String loanId = myApplication.getLoanApplyInfo().getData().getContent().getApplyId();

        LogUtil2.info("LoanOperatorServiceVeri", "loanId=" +
                (TextUtils.isEmpty(loanId) ? "" : loanId) + "telephone="
                + phoneNo);

        DialogUtil.showProgress(LoanOperatorServiceVerifyActivity.this, this.getString(R.string.hint_processing_pls_wait));

        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .verifyOperatorService(
                        myApplication.getUserInfo().getUsername(),
                        myApplication.getUserInfo().getSessionId(),
                        phoneNo,
                        pwd
                )
                .enqueue(new LoanOperatorServiceVerifyCallback(this));
    }


    //</editor-fold>

    //<editor-fold desc="状态查询">
    public void queryStatus() {
        // Requests the loan status for the current user and session;
        // LoanOperatorServiceStatusCallback handles the reply.
        DialogUtil.showProgress(this, this.getString(R.string.hint_processing_pls_wait));
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .getLoanStatus(
                        myApplication.getUserInfo().getUsername(),
                        myApplication.getUserInfo().getSessionId(),
                        "4.0"
                )
                .enqueue(new LoanOperatorServiceStatusCallback(this));
    }


    //</editor-fold>
}
