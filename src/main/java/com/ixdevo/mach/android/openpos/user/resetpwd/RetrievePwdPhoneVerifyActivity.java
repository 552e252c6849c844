/*
 * Two server calls run on background ReflectInvokeThreads and report back through handleCommand.
 * requestVerifyCode sends an SMS code and starts a 60-second countdown on the send link.
 * checkVerifyCode checks the typed code and, on success, hands the phone number and code to the
 * set-password screen. Local checks (phone format, empty code) stop a call before it starts and
 * show their message in the status bar. The next button is enabled only while both fields hold
 * non-blank text, and each clear button shows only while its field is focused and not blank.
 */
package com.ixdevo.mach.android.openpos.user.resetpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.user.register.RegisterSetPassWordActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CountDownHelper;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.widget.SimpleTextWatcher;

/**
 * 找回密码：先用短信验证码验证登录手机号，再到 RegisterSetPassWordActivity 为该账号设置新密码
 * （KEY_SET_PWD_FROM = 1，账号即手机号）。
 */
public class RetrievePwdPhoneVerifyActivity extends BaseActivity {

    /** requestVerifyCode 的类型：0 注册，1 已有账号（改结算卡），2 找回密码 */
    private static final String VERIFY_CODE_TYPE_RETRIEVE_PWD = "2";

    private EditText phoneEdit;
    private Button phoneClearButton;
    private EditText verifyCodeEdit;
    private Button verifyClearButton;
    private TextView sendCodeText;
    private Button nextButton;
    private RelativeLayout statusLayout;
    private TextView statusText;
    private ImageView statusIcon;

    /**
     * Drives the resend wait; it is cancelled in resetSendCodeButton and in onDestroy so that no
     * tick updates the label after the screen is gone.
     */
    private CountDownHelper countDownTimer;
    /**
     * Captured when next is pressed and later passed to the set-password screen, so the values
     * passed on are the ones the server checked, even if the fields change while the call runs.
     */
    private String mobileNo;
    private String verifyCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_retrieve_pwd_phone_verify);
        // Keeps the soft keyboard shown whenever the window has focus, so the phone number can be
        // typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // 60 000 ms in 1 000 ms ticks; the label shows whole seconds left, e.g. 42 700 ms / 1000 =
        // 42 gives "42s".
        countDownTimer = new CountDownHelper(60 * 1000, 1000, new CountDownHelper.CountdownTickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeText.setText(Long.toString(millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // When the wait ends the link is enabled again with the resend label, because a
                // code has already been sent.
                resetSendCodeButton(true);
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText("找回密码");
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        phoneClearButton = (Button) findViewById(R.id.bt_phone_no_clr);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        verifyClearButton = (Button) findViewById(R.id.bt_verifycd_clr);
        sendCodeText = (TextView) findViewById(R.id.tv_snd_verifycd);
        nextButton = (Button) findViewById(R.id.bt_do_next_step);
        statusText = (TextView) findViewById(R.id.tv_status);
        statusLayout = (RelativeLayout) findViewById(R.id.rl_status);
        statusIcon = (ImageView) findViewById(R.id.iv_status_icon);

        findViewById(R.id.rl_topleft_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 任一输入框变化或焦点变化都重新计算清除按钮和下一步按钮
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButton();
            }
        };
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButtons();
            }
        };
        phoneEdit.addTextChangedListener(watcher);
        verifyCodeEdit.addTextChangedListener(watcher);
        phoneEdit.setOnFocusChangeListener(focusListener);
        verifyCodeEdit.setOnFocusChangeListener(focusListener);

        // The activity itself handles these four views; onClick dispatches them by view id.
        phoneClearButton.setOnClickListener(this);
        verifyClearButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again when the user comes back from the set-password screen, so the old
        // status and code are cleared and next stays disabled until a new code is typed; the phone
        // number is kept.
        showStatus(false, false, "");
        verifyCodeEdit.setText("");
        updateNextButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume puts focus on the phone field with the cursor after its last character.
        phoneEdit.requestFocus();
        phoneEdit.setSelection(phoneEdit.getText().toString().length());
    }

    @Override
    public void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * INVISIBLE rather than GONE keeps each button's layout space while it is hidden.
     */
    private void updateClearButtons() {
        phoneClearButton.setVisibility(TextUtils.isEmpty(phoneEdit.getText().toString().trim())
                || !phoneEdit.isFocused() ? View.INVISIBLE : View.VISIBLE);
        verifyClearButton.setVisibility(TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim())
                || !verifyCodeEdit.isFocused() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Trimmed text is tested, so a field holding only spaces counts as empty and keeps next
     * disabled; clear buttons are refreshed too, since an edit can empty a field.
     */
    private void updateNextButton() {
        updateClearButtons();
        nextButton.setEnabled(!TextUtils.isEmpty(phoneEdit.getText().toString().trim())
                && !TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim()));
    }

    /**
     * With show false the whole bar is hidden and success and message are ignored; a null message
     * is shown as empty text.
     */
    private void showStatus(boolean show, boolean success, String message) {
        if (show) {
            statusLayout.setVisibility(View.VISIBLE);
            statusIcon.setBackgroundResource(success ? R.drawable.check_succeed_icon : R.drawable.check_error_icon);
            statusText.setText(message == null ? "" : message);
        } else {
            statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the countdown first so a running timer cannot overwrite the new label; sent picks
     * between the resend and first-request labels.
     */
    private void resetSendCodeButton(boolean sent) {
        countDownTimer.cancel();
        sendCodeText.setEnabled(true);
        sendCodeText.setText(sent ? "重发验证码" : "获取验证码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_phone_no_clr:
                phoneEdit.setText("");
                break;
            case R.id.bt_verifycd_clr:
                verifyCodeEdit.setText("");
                break;
            case R.id.tv_snd_verifycd:
                requestVerifyCode();
                break;
            case R.id.bt_do_next_step:
                checkVerifyCode();
                break;
            default:
                break;
        }
    }

    /**
     * The send link is disabled only once the server confirms the send in handleCommand, so a
     * rejected phone number or a failed request leaves it usable.
     */
    private void requestVerifyCode() {
        String phoneNo = phoneEdit.getText().toString().trim();
        if (!ValidationUtil.isValidPhone(phoneNo)) {
            showStatus(true, false, getString(R.string.rule_phoneNo));
            return;
        }
        showStatus(false, false, "");
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // 账号即手机号
        new ReflectInvokeThread(device, commHandler, "requestVerifyCode", phoneNo, phoneNo,
                VERIFY_CODE_TYPE_RETRIEVE_PWD).start();
    }

    /**
     * The phone check runs first, so an invalid phone number with an empty code shows only the
     * phone rule.
     */
    private void checkVerifyCode() {
        mobileNo = phoneEdit.getText().toString().trim();
        verifyCode = verifyCodeEdit.getText().toString().trim();
        if (!ValidationUtil.isValidPhone(mobileNo)) {
            showStatus(true, false, getString(R.string.rule_phoneNo));
        } else if (TextUtils.isEmpty(verifyCode)) {
            showStatus(true, false, getString(R.string.rule_verifycode_empty));
        } else {
            DialogUtil.showLoadingDialog(context, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
            new ReflectInvokeThread(device, commHandler, "checkVerifyCode", mobileNo, mobileNo, verifyCode).start();
        }
    }

    /**
     * Results are matched by the name of the invoked method. A successful send starts the
     * countdown and disables the link until it ends. A successful check moves on. Any non-zero
     * code only shows the server's error text.
     */
    @Override
    public void handleCommand(ApiResult result) {
        if (result.matchesTag("requestVerifyCode")) {
            if (result.getCode() == 0) {
                countDownTimer.startCountdown(true);
                sendCodeText.setEnabled(false);
                showStatus(true, true, "验证码已发送至" + phoneEdit.getText().toString().trim());
            } else {
                showStatus(true, false, result.getErrorText());
            }
        } else if (result.matchesTag("checkVerifyCode")) {
            if (result.getCode() == 0) {
                gotoSetPassword();
            } else {
                showStatus(true, false, result.getErrorText());
            }
        }
    }

    /**
     * CLEAR_TOP reuses an existing set-password screen in the task and closes the screens above
     * it. KEY_SET_PWD_FROM 1 marks the retrieve-password path. This screen is not finished, so
     * going back returns here.
     */
    private void gotoSetPassword() {
        Intent intent = new Intent();
        intent.setClass(this, RegisterSetPassWordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_SET_PWD_FROM", 1);
        intent.putExtra("KEY_MOBILE_NO", mobileNo);
        intent.putExtra("KEY_VERIFY_CODE", verifyCode);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
