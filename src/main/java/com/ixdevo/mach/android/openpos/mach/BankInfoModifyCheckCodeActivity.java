/*
 * Verification-code step that must pass before the merchant's base info is changed. It shows the
 * login user's mobile number, lets the user request a code, and submits the entered code with the
 * user's name and mobile. Both requests run on ReflectInvokeThread against device with
 * commHandler, and their replies come back to handleCommand, matched by the invoked method name. A
 * resend restarts a CountdownThread, whose messages to handler drive the resend button's label. A
 * successful modify returns RESULT_OK to the caller and closes.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.OADMerchantBaseInfo;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CountdownThread;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.UiUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

public class BankInfoModifyCheckCodeActivity extends BaseActivity {
    private TopBar topBar;
    Button resendButton;
    private Button nextButton;
    private TextView sendMobileText;

    private EditText codeEditText;
    private String code;

    /**
     * At most one countdown runs at a time: resendCode stops the previous one and waits for it to
     * finish before creating the next.
     */
    private CountdownThread countdownTimer;
    /**
     * Built while the activity is constructed, so its messages are handled on that thread's looper
     * and may touch views. what 1 shows the remaining count from arg1; for example, arg1 45 gives
     * the label with (45). what 2 restores the plain label. Other values are ignored, and
     * returning true marks each message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    resendButton.setText("重新发送 (" + msg.arg1 + ")");
                    break;
                case 2:
                    if (resendButton != null) {
                        resendButton.setText("重新发送");
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_info_modify_check_code_activity);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new TopBarActionListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        resendButton = (Button) findViewById(R.id.btnReSendCheckCode);
        resendButton.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(this);

        codeEditText = (EditText) findViewById(R.id.editTextCheckCode);
        sendMobileText = (TextView) findViewById(R.id.textViewSendMobile);

        String mobile = myApplication.getLoginUser().getMobile();
        sendMobileText.setText(mobile);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnReSendCheckCode:
                resendCode();
                break;
            case R.id.buttonNext:
                submitCode();
                break;
            default:
                break;
        }
    }

    private void submitCode() {
        // The input is trimmed, so a field holding only spaces counts as empty and only produces a
        // toast.
        code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            UiUtils.showToast(context, "请输入验证码!");
        } else {
            modifyBaseInfo(code);
        }
    }

    /**
     * The countdown starts before the code request is sent, so the label counts down even if the
     * request later fails.
     */
    private void resendCode() {
        if (countdownTimer != null) {
            countdownTimer.stopCountdown();
            countdownTimer.waitUntilFinished();
            countdownTimer = null;
        }
        countdownTimer = new CountdownThread(60, handler);
        countdownTimer.start();

        requestVerifyCode();
    }

    private void requestVerifyCode() {
        UiUtils.showProgressDialog(this, getString(R.string.deal_with_title),
                getString(R.string.deal_with_content));
        String user_name = myApplication.getLoginUser().getUserName();
        String mobile = myApplication.getLoginUser().getMobile();

        // Invokes device's requestVerifyCode by name with user name, mobile and "1"; handleCommand
        // picks up the reply by that same name.
        ReflectInvokeThread thread = new ReflectInvokeThread(device, commHandler, "requestVerifyCode", user_name, mobile, "1");
        thread.start();
    }

    /**
     * Sets only user name, mobile, is_verify "1" and the entered code on the record, then sends it
     * through modifyMerchantBaseInfo under a progress dialog.
     */
    private void modifyBaseInfo(String verifyCode) {
        OADMerchantBaseInfo baseInfo = new OADMerchantBaseInfo();
        String user_name = myApplication.getLoginUser().getUserName();
        String mobile = myApplication.getLoginUser().getMobile();
        baseInfo.setUser_name(user_name);
        baseInfo.setMobile(mobile);
        baseInfo.setIs_verify("1");
        baseInfo.setVerify_code(verifyCode);

        UiUtils.showProgressDialog(context, getString(R.string.deal_with_title),
                getString(R.string.deal_with_content));
        ReflectInvokeThread thread = new ReflectInvokeThread(device,
                commHandler, "modifyMerchantBaseInfo", baseInfo);
        thread.start();
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        // For the code request only a failure is reported, since the countdown is already running.
        // For the modify call, code 0 closes with RESULT_OK and any other code shows the error,
        // leaving the user here to retry. Other tags are ignored.
        if (apiResult.matchesTag("requestVerifyCode")) {// 发送验证码
            if (apiResult.getCode() != 0) {
                UiUtils.showError(context, apiResult);
            }
        } else if (apiResult.matchesTag("modifyMerchantBaseInfo")) {// 修改商户基本信息
            if (apiResult.getCode() == 0) {
                onModifyInfoSuccess(apiResult);
            } else {
                UiUtils.showError(context, apiResult);
            }
        }
    }

    private void onModifyInfoSuccess(ApiResult apiResult) {
        setResult(RESULT_OK);
        finish();

    }
}
