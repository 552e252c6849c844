/*
 * First step of changing the login phone by SMS: the user enters a phone number, requests a code
 * and submits both to the server for checking. A shared text watcher and focus listener call
 * updateNextEnabled and updateClearButtons. These keep the next button enabled only while both
 * fields are non-blank, and show a clear button only on a focused, non-empty field.
 * SendCodeCallback starts a 60-second countdown after a code is sent, and CountdownListener
 * renders it. A successful check opens the commit screen, while a separate button leads to the
 * password-and-ID route instead; onActivityResult closes this screen once either of them reports
 * back.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import android.content.Intent;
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

public class ModifyLoginPhoneCheckMsgActivity extends LoginPhoneBaseActivity {
    
    private TextView tvTopHint;
    private TextView tvPhoneLabel;
    
    TextView sendCodeView;
    
    private EditText msgCodeInput;
    private EditText phoneInput;
    
    private Button clearMsgCodeButton;
    private Button clearPhoneButton;
    private Button nextButton;
    
    private Button passwdCheckButton;
    
    /**
     * Runs for 60000 ms with a tick every 1000 ms. CountdownListener writes the remaining seconds
     * into sendCodeView and re-enables it when time runs out.
     */
    private CountDownHelper countDownTimer =
        new CountDownHelper(60000L, 1000L, new CountdownListener(this));
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The commit screen uses the same layout; it relabels these views and hides the
        // password-check button.
        setContentView(R.layout.layout_modify_login_phone);

        initState();
        
        bindViews();
        bindListeners();
    }
    
    private void initState() {}
    
    private void bindViews() {
        tvTopHint = (TextView) findView(R.id.tv_top_hint_txt);
        tvPhoneLabel = (TextView) findView(R.id.tv_phone_number);
        sendCodeView = (TextView) findView(R.id.tv_send_msgcode);
        msgCodeInput = (EditText) findView(R.id.et_phon_msgcode);
        phoneInput = (EditText) findView(R.id.et_phone_number);
        clearMsgCodeButton = (Button) findView(R.id.bt_phon_msgcode_clr);
        clearPhoneButton = (Button) findView(R.id.bt_phone_number_clr);
        nextButton = (Button) findView(R.id.bt_go_next_step);
        passwdCheckButton = (Button) findView(R.id.bt_passwd_check);
        // Shows the session's current login mobile in masked form; a null number shows as an empty
        // string.
        tvTopHint.setText(String.format("您当前登录的手机是：%s，修改手机号仅限于登录操作，不会同步修改绑卡信息", maskPhone(UserSession.getInstance().getLoginMobile())));
        tvPhoneLabel.setText("当前手机");
        nextButton.setText("下一步");
    }
    
    // Hides the middle digits of numbers with at least 10 characters
    private String maskPhone(String phoneNumber) {
        if (phoneNumber == null) {
            phoneNumber = "";
        } else if (phoneNumber.length() >= 10) {
            // Keeps the first three and last four characters, e.g. "12345678901" becomes
            // "123****8901"; a 9-character value is returned unchanged.
            phoneNumber = phoneNumber.substring(0, 3) + "****"
                    + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
        }
        return phoneNumber;
    }
    
    private void bindListeners() {
        ((CommonActionBar) findViewById(R.id.actionbar)).setOnActionBarClickListener(new CheckMsgBackListener(ModifyLoginPhoneCheckMsgActivity.this));
        
        // The inherited activity reference is the click listener for all five views, and onClick
        // below tells them apart by view id.
        clearMsgCodeButton.setOnClickListener(activity);
        clearPhoneButton.setOnClickListener(activity);
        sendCodeView.setOnClickListener(activity);
        nextButton.setOnClickListener(activity);
        passwdCheckButton.setOnClickListener(activity);
        
        // A single watcher and a single focus listener serve both fields, because each reaction
        // re-checks every field, not just the one that changed.
        CheckMsgTextWatcher watcher = new CheckMsgTextWatcher(this);
        CheckMsgFocusListener focusListener = new CheckMsgFocusListener(this);
        
        msgCodeInput.addTextChangedListener(watcher);
        msgCodeInput.setOnFocusChangeListener(focusListener);
        phoneInput.addTextChangedListener(watcher);
        phoneInput.setOnFocusChangeListener(focusListener);
        
        // Runs once at setup, so the next button starts disabled and the clear buttons start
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
     * Refreshes the clear buttons first, then enables next only when both code and phone are
     * non-empty after trimming; input that is only whitespace counts as empty.
     */
    final void updateNextEnabled() {
        updateClearButtons();
        if (!TextUtils.isEmpty(msgCodeInput.getText().toString().trim())
                && !TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }
    
    final void updateClearButtons() {
        // A clear button is visible only while its field is both focused and non-blank, so moving
        // focus away hides it even if text remains.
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
                submitPhoneAndCode();
                break;
            case R.id.bt_passwd_check:
                // Switches to the password-and-ID route with the same request code, so its result
                // reaches onActivityResult here.
                openActivity(ModifyLoginPhoneCheckPwdActivity.class, Integer.valueOf(requestCode));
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
    
    private void submitPhoneAndCode() {
        String phone = phoneInput.getText().toString().trim();
        String msgCode = msgCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MessageUtils.showPlainToast(activity, "请输入手机号");
        } else if (TextUtils.isEmpty(msgCode)) {
            MessageUtils.showPlainToast(activity, "请输入验证码");
        } else {
            // Sends the session id, trimmed phone and trimmed code asynchronously;
            // CheckMsgSendCallback handles the reply.
            CommonUtils.showProgressDialog(activity, "正在校验，请稍后");
            ApiFactory.createApi(Device.IXDEVO_WEB_HOST)
                .checkPhoneMsgCode(UserSession.getInstance().getSessionId(), phone, msgCode)
                .enqueue(new CheckMsgSendCallback(this));
        }
    }
    
    private void sendMsgCode() {
        String phoneNumber = phoneInput.getText().toString().trim();
        // Requests a code only for a non-blank number that ValidationUtil accepts; one toast
        // covers both failure cases.
        if (TextUtils.isEmpty(phoneNumber) || !ValidationUtil.isValidPhone(phoneNumber)) {
            MessageUtils.showPlainToast(activity, "请输入正确的手机号");
        } else {
            CommonUtils.showProgressDialog(activity, "正在发送验证码，请稍后");
            // Uses the callback-style ApiClient instead of ApiFactory; SendCodeCallback dismisses
            // the dialog and, on success, calls startCountDown.
            ApiClient.create(Device.IXDEVO_WEB_HOST)
                    .sendPhoneCheckCode(UserSession.getInstance().getSessionId(), phoneNumber, new SendCodeCallback(this));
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
     * initial caption. CountdownListener passes true when the countdown ends.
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
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to this screen's own request code that carries the expected result code is
        // passed on; the result is set and this screen finishes, so the flow unwinds to its
        // caller.
        if (requestCode == this.requestCode && resultCode == this.resultCode) {
            setResult(resultCode);
            finish();
        }
    }
}
