/*
 * Final step of changing the login phone: the user enters the new number, requests an SMS code for
 * it and submits both. It reuses the SMS-code screen's layout, rewriting the hint, label and
 * button text and hiding the password-check button. A shared text watcher and focus listener keep
 * the submit button enabled only while both fields are non-blank. Code sending goes to
 * BankPhoneCheckCodeCallback and submission to ModifyLoginPhoneCommitCallback, while a 60-second
 * timer reported to ModifyLoginPhoneCountdownListener limits resends. This screen opens no further
 * screens.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.CountDownHelper;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class ModifyLoginPhoneCommitActivity extends LoginPhoneBaseActivity {

    private TextView tvTopHint;
    private TextView phoneLabel;
    TextView sendCodeView;
    
    private EditText msgCodeInput;
    private EditText phoneInput;
    
    private Button nextButton;
    private Button clearMsgCodeButton;
    private Button clearPhoneButton;
    
    /**
     * Runs for 60000 ms with a tick every 1000 ms, reporting to ModifyLoginPhoneCountdownListener.
     */
    private CountDownHelper countDownTimer =
        new CountDownHelper(60000L, 1000L, new ModifyLoginPhoneCountdownListener(this));

    /**
     * Set from the trimmed input at the start of every submit attempt, including attempts later
     * rejected for an empty field; package visibility lets other classes in this package read it.
     */
    String phoneNumber;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_login_phone);

        initState();
        
        bindViews();
        bindListeners();
    }
    
    private void initState() {}
    
    private void bindViews() {
        tvTopHint = (TextView) findView(R.id.tv_top_hint_txt);
        phoneLabel = (TextView) findView(R.id.tv_phone_number);
        sendCodeView = (TextView) findView(R.id.tv_send_msgcode);
        msgCodeInput = (EditText) findView(R.id.et_phon_msgcode);
        phoneInput = (EditText) findView(R.id.et_phone_number);
        nextButton = (Button) findView(R.id.bt_go_next_step);
        clearMsgCodeButton = (Button) findView(R.id.bt_phon_msgcode_clr);
        clearPhoneButton = (Button) findView(R.id.bt_phone_number_clr);
        tvTopHint.setText("请输入即将使用的新手机号，修改成功即可用新的手机号登录");
        phoneLabel.setText("新手机");
        nextButton.setText("提交");
        // GONE removes the password-check button from the shared layout entirely, so it takes no
        // space.
        findView(R.id.bt_passwd_check).setVisibility(View.GONE);
    }
    
    private void bindListeners() {
        ((CommonActionBar) findViewById(R.id.actionbar)).setOnActionBarClickListener(new ModifyLoginPhoneCommitBackListener(ModifyLoginPhoneCommitActivity.this));
        // The inherited activity reference receives these clicks, and onClick dispatches them by
        // view id.
        clearMsgCodeButton.setOnClickListener(activity);
        clearPhoneButton.setOnClickListener(activity);
        sendCodeView.setOnClickListener(activity);
        nextButton.setOnClickListener(activity);
        
        ModifyLoginPhoneCommitTextWatcher watcher = new ModifyLoginPhoneCommitTextWatcher(this);
        ModifyLoginPhoneCommitFocusListener focusListener = new ModifyLoginPhoneCommitFocusListener(this);
        msgCodeInput.addTextChangedListener(watcher);
        msgCodeInput.setOnFocusChangeListener(focusListener);
        phoneInput.addTextChangedListener(watcher);
        phoneInput.setOnFocusChangeListener(focusListener);
        
        // Runs once at setup, so the submit button starts disabled and the clear buttons start
        // hidden.
        updateNextEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /**
     * Refreshes the clear buttons, then enables submit only when both code and phone are non-empty
     * after trimming.
     */
    final void updateNextEnabled() {
        updateClearButtons();
        if (!TextUtils.isEmpty(msgCodeInput.getText().toString().trim())
                && !TextUtils.isEmpty(phoneInput.getText().toString().trim())
                ) {
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }
    
    final void updateClearButtons() {
        // A clear button shows only while its field is focused and non-blank.
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim()) || !phoneInput.isFocused()) {
            clearPhoneButton.setVisibility(View.INVISIBLE);
        } else {
            clearPhoneButton.setVisibility(View.VISIBLE);
        }
        
        if (TextUtils.isEmpty(msgCodeInput.getText().toString().trim()) || !msgCodeInput.isFocused()) {
            clearMsgCodeButton.setVisibility(View.INVISIBLE);
        } else {
            clearMsgCodeButton.setVisibility(View.VISIBLE);
        }
    }
    
    private void setNextEnabled(boolean enable) {
        nextButton.setEnabled(enable);
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        
        switch (view.getId()) {
            case R.id.bt_go_next_step :
                submitNewPhone();
                break;
            case R.id.bt_phone_number_clr:
                phoneInput.setText("");
                break;
            case R.id.bt_phon_msgcode_clr:
                msgCodeInput.setText("");
                break;
            case R.id.tv_send_msgcode :
                sendMsgCode();
                break;
            default :
                break;
        }
    }

    private void submitNewPhone() {
        phoneNumber = phoneInput.getText().toString().trim();
        String msgCode = msgCodeInput.getText().toString().trim();
        // Returns early with a toast for a missing phone, then for a missing code; nothing is sent
        // in either case.
        if (TextUtils.isEmpty(phoneNumber)) {
            MessageUtils.showPlainToast(activity, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(msgCode)) {
            MessageUtils.showPlainToast(activity, "请输入验证码");
            return;
        }
        CommonUtils.showProgressDialog(activity, "正在校验，请稍后");
        // Sends the session id, the stored new number and the trimmed code asynchronously;
        // ModifyLoginPhoneCommitCallback handles the reply.
        ApiFactory.createApi(Device.IXDEVO_WEB_HOST)
            .commitNewLoginPhone(UserSession.getInstance().getSessionId(), phoneNumber, msgCodeInput.getText().toString().trim())
            .enqueue(new ModifyLoginPhoneCommitCallback(this));
    }
    
    /**
     * 发送验证码
     */
    private void sendMsgCode() {
        String phoneNumber = phoneInput.getText().toString().trim();
        // Requests a code only for a non-blank number that ValidationUtil accepts.
        if (TextUtils.isEmpty(phoneNumber) || !ValidationUtil.isValidPhone(phoneNumber)) {
            MessageUtils.showPlainToast(activity, "请输入正确的手机号");
        } else {
            CommonUtils.showProgressDialog(activity, "正在发送验证码，请稍后");
            // This screen's send reply goes to BankPhoneCheckCodeCallback, not SendCodeCallback.
            ApiClient.create(Device.IXDEVO_WEB_HOST)
                    .sendPhoneCheckCode(UserSession.getInstance().getSessionId(), phoneNumber, new BankPhoneCheckCodeCallback(this));
        }
    }
    
    /**
     * Disabling the label blocks repeat requests until resetSendButton re-enables it.
     */
    final void startCountDown() {
        countDownTimer.start(true);
        sendCodeView.setEnabled(false);
    }
    
    /**
     * Stops the timer and re-enables the label; true sets the resend caption and false sets the
     * initial caption.
     */
    final void resetSendButton(boolean success) {
        countDownTimer.cancel();
        
        sendCodeView.setEnabled(true);
        if (success) {
            sendCodeView.setText("重发验证码");
        } else {
            sendCodeView.setText("获取验证码");
        }
    }
}
