/*
 * Lets the user enter the SMS code that finishes binding a bank card. The verification id and
 * phone number come from the intent, and the masked phone appears in the status text. Each onStart
 * clears the input and starts a 60-second countdown with the resend view disabled. Text and focus
 * listeners call updateConfirmButton and updateClearButton, keeping the confirm and clear buttons
 * in step with the input. Confirm sends the code with verifyId, resend requests a new code, and
 * the results go to callback classes given this activity.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.pay.QpayBindCardActivity;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.CountdownTimer;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.editText.CustomEditText;
import com.ixdevo.mach.android.widget.textView.CustomTextView;

/**
 * 类功能说明: 绑卡的短信验证
 */
public class BindCardCheckVerifyCodeActivity extends QpayBindCardActivity {

	private CustomEditText codeInput; //短信输入框视图
	private Button clearButton; // 清空按钮视图
	CustomTextView sendCodeView; // 获取短信验证码视图
	private Button confirmButton; // 确认按钮视图
	private CustomTextView statusTextView; // 状态描述文字
	/**
	 * Built in onSetupViews with 60*1000 ms in total and a 1000 ms tick, which gives 60 ticks,
	 * reported to VerifyCodeTimerListener.
	 */
	private CountdownTimer.CountDownHelper countDownTimer; // 验证码重发倒计时

	/**
	 * Read from the intent and sent with both the resend and the verify request.
	 */
	private String verifyId; //短信验证的ID
	private String phoneNo; //短信验证的手机号码

	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.activity_bcm_check_verifycode);
		trackActivity(this);
		onSetupViews();
		onBindData();
		onInitListeners();

	}

	@Override
	protected void onSetupViews() {
		super.onSetupViews();

		verifyId = this.getIntent().getStringExtra("key_check_code_verify_id");
		phoneNo = this.getIntent().getStringExtra("key_check_code_phone_no");

		//设置倒计时的秒数
		countDownTimer = new CountdownTimer.CountDownHelper(60*1000, 1000, new VerifyCodeTimerListener(this));
	}

	@Override
	protected void onBindData() {
		super.onBindData();
		codeInput = (CustomEditText) findViewById(R.id.et_verify__code);
		sendCodeView = (CustomTextView) findViewById(R.id.tv_snd_verifycd);
		statusTextView = (CustomTextView) findViewById(R.id.tv_status_text);
		clearButton = (Button) findViewById(R.id.bt_verifycd_clr);
		confirmButton = (Button) findViewById(R.id.bt_todo_confirm);
		//设置短信显示框的提示信息
		statusTextView.setText(String.format("绑定银行卡需要短信确认，验证码已发送至手机：%s，请按提示操作。", CommonUtils.maskPhoneNumber(phoneNo)));
	}

	@Override
	protected void onInitListeners() {
		super.onInitListeners();
		actionBar = (CommonActionBar) findViewById(R.id.actionbar);
		actionBar.setActionBarListener(new VerifyCodeBackListener(this));
		//设置输入框的监听器
		VerifyCodeTextWatcher verifyCodeTextWatcher = new VerifyCodeTextWatcher(this);
		VerifyCodeFocusListener verifyCodeFocusListener = new VerifyCodeFocusListener(this);
		codeInput.addTextChangedListener(verifyCodeTextWatcher);
		codeInput.setOnFocusChangeListener(verifyCodeFocusListener);
		sendCodeView.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// Called once after the listeners are attached, so the screen opens with confirm disabled
		// for the empty field.
		updateConfirmButton();
	}

	/**
	 * Also refreshes the clear button. Input is trimmed first, so "  " counts as empty and
	 * disables confirm.
	 */
	final void updateConfirmButton() {
		updateClearButton();
		//设置是否可以点击
		if (TextUtils.isEmpty(codeInput.getText().toString().trim())){
			setConfirmEnabled(false);
		} else {
			setConfirmEnabled(true);
		}
	}

	final void updateClearButton() {
		//设置清空按键的是否可见
		if (!TextUtils.isEmpty(codeInput.getText().toString().trim()) && codeInput.isFocused()) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.INVISIBLE);
		}
	}

	private void setConfirmEnabled(boolean enabled) {
		confirmButton.setEnabled(enabled);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to this screen wipes any typed code and restarts the
		// countdown.
		resetVerifyScreen();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void resetVerifyScreen() {
		actionBar.setTitle("验证手机");
		confirmButton.setText("完成绑定");
		codeInput.setText("");

		startSendCodeCountdown();
	}

	@Override
	public void handleCommand(ApiResult cmdResult) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_verifycd_clr:
				codeInput.setText("");
				break;
			case R.id.tv_snd_verifycd:
				resendVerifyCode();
				break;
			case R.id.bt_todo_confirm:
				submitVerifyCode();
				break;
		}
	}

	final void startSendCodeCountdown() {
		//开始倒计时，期间不能重发
		countDownTimer.start(true);
		// The send view stays disabled while the countdown runs, so no resend is possible until
		// resetSendCodeButton enables it.
		sendCodeView.setEnabled(false);
	}

	/**
	 * Cancels the countdown and enables the send view; reSend picks the label "重发验证码" over
	 * "获取验证码". It is package-private, so other classes in this package can call it.
	 */
	void resetSendCodeButton(boolean reSend) {
		//停止倒计时，恢复按钮可用
		countDownTimer.cancel();
		sendCodeView.setEnabled(true);
		if (reSend){
			sendCodeView.setText("重发验证码");
		} else {
			sendCodeView.setText("获取验证码");
		}
	}

	private void resendVerifyCode() {
		CommonUtils.showLoadingDialog(context, "正在发送验证码，请稍后");

		// Passes verifyId where BankCardManagementActivity.sendVerifyCode passes a phone number,
		// with the same subtype value and "0".
		com.ixdevo.mach.android.util.net.QpayRequestApi.resendQpayVerifyCode(device, paySubType.getValue(), "0", verifyId,
				new SendCodeResultCallback(this));
	}

	/**
	 * Blank or whitespace-only input shows a toast and sends nothing; otherwise the trimmed code
	 * is sent with verifyId, and VerifyCallback is built with false.
	 */
	private void submitVerifyCode() {
		String code = codeInput.getText().toString().trim();

		//检查验证码
		if(TextUtils.isEmpty(code)) {
			MessageUtils.showToast(context, "请输入验证码");
		} else {
			CommonUtils.showLoadingDialog(context, "正在处理中，请稍后");

			com.ixdevo.mach.android.util.net.QpayRequestApi.verifyBindSmsCode(device, paySubType.getValue(), verifyId,
					code, new VerifyCallback(this, false));
		}
	}

}
