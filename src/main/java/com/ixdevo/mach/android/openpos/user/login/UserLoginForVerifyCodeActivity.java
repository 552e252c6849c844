/*
 * Login screen that uses a phone number plus an SMS verification code. onCreate builds the
 * countdown helper and wires the views. Each onStart clears the status panel, fills the phone
 * field from the inherited userName, empties the code field and resets the send-code text. Tapping
 * send checks the trimmed phone number, shows a progress dialog and stores the number through
 * setPendingUser, whose override issues the SMS request. Tapping login copies phone and code into
 * the inherited userName and verifyCode, blanks password and calls login(false, true).
 */
package com.ixdevo.mach.android.openpos.user.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.util.CountDownHelper;

/**
 * 动态口令登录
 */
public class UserLoginForVerifyCodeActivity extends LoginActivity
{
    /**
     * Package-private, like tvSendVerifyCode, so other classes in this package can reach it.
     */
    EditText etPhoneNumber;
    private EditText etVerifycode;
    private Button btSubimtUserLogin;
    private Button btPhoneNumberClear;
    private Button btVerifyCodeClear;
    TextView tvSendVerifyCode;
    
    private TextWatcher textWatcher;
    /**
     * Shared by startVerificationButtonCount, which starts it, and resetVerificationButtonText,
     * which cancels it.
     */
    private CountDownHelper countDownTimer;
    private View.OnFocusChangeListener focusChangeListener;
    
    private TextView tvStatus;
    private RelativeLayout rlStatus;
    
    private ImageView ivStatusIcon;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userlogin_for_verifycode);

        // initData must run here in onCreate, so countDownTimer already exists when onStart calls
        // initWithQpayConfig and cancels it.
        initData();
        initView();
        initListener();
    }
    
    /**
     * Each clear button shows only while its own field is focused and holds non-blank text;
     * otherwise INVISIBLE hides it but keeps its layout space.
     */
    final void updateClearButtons()
    {
        /* Phone - Text - Observer */
        if (!TextUtils.isEmpty(etPhoneNumber.getText().toString().trim()) && etPhoneNumber.isFocused())
        {
            btPhoneNumberClear.setVisibility(View.VISIBLE);
        }
        else
        {
            btPhoneNumberClear.setVisibility(View.INVISIBLE);
        }

        /* VC - Text - Observer */
        if (!TextUtils.isEmpty(etVerifycode.getText().toString().trim()) && etVerifycode.isFocused())
        {
            btVerifyCodeClear.setVisibility(View.VISIBLE);
        }
        else
        {
            btVerifyCodeClear.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Submit is enabled only when both the trimmed phone and the trimmed code are non-empty; phone
     * "123" with an empty code stays disabled.
     */
    final void updateLoginButton()
    {
        updateClearButtons();
    
        if (!TextUtils.isEmpty(etPhoneNumber.getText().toString().trim()) && !TextUtils.isEmpty(etVerifycode.getText().toString().trim()))
        {
            setSubmitEnabled(true);
        }
        else
        {
            setSubmitEnabled(false);
        }
    }
    
    private void setSubmitEnabled(boolean enable)
    {
        if (enable)
        {
            btSubimtUserLogin.setEnabled(true);
        }
        else
        {
            btSubimtUserLogin.setEnabled(false);
        }
    }

    private void initView()
    {
        etPhoneNumber         = (EditText) findViewById(R.id.et_phone_number);
        etVerifycode          = (EditText) findViewById(R.id.et_verify__code);
        btPhoneNumberClear    = (Button) findViewById(R.id.bt_phone_no_clr);
        btVerifyCodeClear     = (Button) findViewById(R.id.bt_verifycd_clr);
        tvSendVerifyCode      = (TextView) findViewById(R.id.tv_snd_verifycd);
        btSubimtUserLogin     = (Button) findViewById(R.id.bt_todo_userlogin);
        tvStatus              = (TextView) findViewById(R.id.tv_status);
        rlStatus             = (RelativeLayout) findViewById(R.id.rl_status);
        ivStatusIcon         = (ImageView) findViewById(R.id.iv_status_icon);
    }

	private void initListener() {

		// The top-left back area has its own listener, so onClick has no case for it. A single
		// text watcher and a single focus listener are shared by both fields.
		findViewById(R.id.rl_topleft_back).setOnClickListener(new VerifyCodeCloseListener(this));
		textWatcher 		  = new VerifyCodeTextWatcher(this);
		focusChangeListener   = new VerifyCodeFocusListener(this);
		
		etPhoneNumber.addTextChangedListener(textWatcher);
		etVerifycode.addTextChangedListener(textWatcher);
		etPhoneNumber.setOnFocusChangeListener(focusChangeListener);
		etVerifycode.setOnFocusChangeListener(focusChangeListener);
		
		btSubimtUserLogin.setOnClickListener(this);
		btPhoneNumberClear.setOnClickListener(this);
		btVerifyCodeClear.setOnClickListener(this);
		tvSendVerifyCode.setOnClickListener(this);
	}

	private void initData() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		countDownTimer = new CountDownHelper(60 * 1000, 1000,new VerifyCodeCountdownListener(this));
	}

	/**
	 * Runs on every start, so a code typed before leaving the screen is discarded and any running
	 * countdown is cancelled, with the send text back on its first label.
	 */
	private void initWithQpayConfig() {
		showStatus(false,false, "");
		etPhoneNumber.setText(userName);
		etVerifycode.setText("");

		resetVerificationButtonText(false);
	}

	protected void showStatus(boolean show,boolean bSuccess,String status) {
		if (show) {
			rlStatus.setVisibility(View.VISIBLE);

			if (bSuccess) {
				ivStatusIcon.setBackgroundResource(R.drawable.check_succeed_icon);
				tvStatus.setText(status==null ?"":status);
			} else {
				ivStatusIcon.setBackgroundResource(R.drawable.check_error_icon);
				tvStatus.setText(status==null ?"":status);
			}
		} else {
			rlStatus.setVisibility(View.GONE);
		}
	}

	/**
	 * Disables the send text while the countdown runs, so it takes no clicks until
	 * resetVerificationButtonText enables it again.
	 */
	protected void startVerificationButtonCount() {
		countDownTimer.startCountdown(true);
		tvSendVerifyCode.setEnabled(false);
	}

	/**
	 * Cancels the countdown and re-enables sending. false restores the get-code label and true
	 * sets the resend label.
	 */
	void resetVerificationButtonText(boolean clearMsg) {
		countDownTimer.cancel();
		tvSendVerifyCode.setEnabled(true);
		if (!clearMsg) {
			tvSendVerifyCode.setText("获取验证码");
		} else {
			tvSendVerifyCode.setText("重发验证码");
		}
	}

    @Override
    protected void onStart()
    {
        super.onStart();
        initWithQpayConfig();
    }
    
    /**
     * Called after super.onResume; it puts the cursor at the end of the phone number.
     */
    private void setEditTextFocus()
    {
        etPhoneNumber.requestFocus();
        etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        setEditTextFocus();
    }

	@Override
	public void handleCommand(ApiResult result) {
		super.handleCommand(result);
	}
    
    /**
     * 事件响应
     */
    @Override
    public void onClick(View v)
    {
        // Ids with no matching case fall through to default and do nothing.
        switch (v.getId())
        {
            case R.id.bt_verifycd_clr:
                onVerifyCodetNoClearClicked();
                break;
            case R.id.tv_snd_verifycd:
                onSendVerifyCodeClicked();
                break;
            case R.id.bt_phone_no_clr:
                onPhoneNoClearClicked();
                break;
            case R.id.bt_todo_userlogin:
                onLoginNextClicked();
                break;
            default:break;
        }
    }
    
    private void onVerifyCodetNoClearClicked()
    {
        etVerifycode.setText("");
    }
    
    /** 获取验证码按钮点击响应 */
    private void onSendVerifyCodeClicked()
    {
        onSendCodeClicked(etPhoneNumber.getText().toString().trim());
    }
    
    private void onPhoneNoClearClicked()
    {
        etPhoneNumber.setText("");
    }
    
    /**
     * password is set to empty so that no earlier value stays in the inherited field when
     * login(false, true) runs.
     */
    private void onLoginNextClicked()
    {
        // 登录的点击事件
        userName = etPhoneNumber.getText().toString().trim();
        verifyCode = etVerifycode.getText().toString().trim();
        password = "";
        login(false, true);
    }

    @Override
    protected void onLoginComplete() {
        super.onLoginComplete();
    }

	@Override
	protected void showMessage(String msg) {
		super.showMessage(msg);

		// A null or empty message hides the panel; any other text is shown with the error icon.
		if (false == TextUtils.isEmpty(msg)) {
			showStatus(true, false, msg);
		} else {
			showStatus(false, false, "");
		}

	}

	/**
	 * An empty trimmed number puts the please-input message in the status panel and sends nothing.
	 * Otherwise a progress dialog opens before setPendingUser issues the request.
	 */
	private void onSendCodeClicked(String username) {
		if (TextUtils.isEmpty(username)) {
			showStatus(true, false, getString(R.string.User_PlsInputUserName));
		} else {
			DialogUtil.showProgressDialog(this, "提示", "正在发送");
			setPendingUser(username);
		}
	}

	@Override
	public void setPendingUser(String pendingUser) {
		super.setPendingUser(pendingUser);
		QpayRequestApi.requestLoginSmsCode(device, pendingUser, new SendVerifyCodeCallback(this,false));
	}

	@Override
	public void onBackPressed() {
		// Back opens the exit dialog instead of closing the screen, as on the password screen.
		DialogUtil.showExitDialog(this, this, device,deviceIndex);
	}
    
}
