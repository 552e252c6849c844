/*
 * Collects an SMS verification code to confirm a quick or real-name payment. The verify id, order
 * id and phone number arrive as intent extras; onStart sets the title and starts a 60-second
 * countdown that disables the resend view. Resend and submit each show a loading dialog and call
 * QpayRequestApi, passing verifyId and a callback object that receives the server result.
 * updateConfirmButton, updateClearButton, startSendCodeCountdown, resetSendCode and sendCodeView
 * are package-visible, so the listener and callback helpers in this package can reach them.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayOrderStatusBean;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.QpayBindCardActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.util.CountDownHelper;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.editText.CustomEditText;
import com.ixdevo.mach.android.widget.textView.CustomTextView;

public class QpayCheckVerifyCodeActivity extends QpayBindCardActivity {
	private CustomEditText codeEditText;
	/**
	 * Disabled while the countdown runs and enabled again by resetSendCode.
	 */
	CustomTextView sendCodeView;
	private CustomTextView statusView;
	private Button clearButton;
	private Button confirmButton;

	private CountDownHelper countDownTimer;// 倒计时辅助类实例

	// 从上个页面传来的值
	private String verifyId;
	private String phoneNo;
	private String orderId;
	boolean isCountingDown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bcm_check_verifycode);

		onSetupViews();
		onBindData();
		onInitListeners();
	}

	@Override
	protected void onSetupViews() {
		super.onSetupViews();
		verifyId = getIntent().getStringExtra("key_check_code_verify_id");
		orderId = getIntent().getStringExtra("key_check_code_order_id");
		phoneNo = getIntent().getStringExtra("key_check_code_phone_no");

		// 60秒倒计时
		countDownTimer = new CountDownHelper(60000L, 1000L, new VerifyCodeCountdownListener(this));
	}

	@Override
	protected void onBindData() {
		super.onBindData();

		codeEditText = (CustomEditText) findViewById(R.id.et_verify__code);
		sendCodeView = (CustomTextView) findViewById(R.id.tv_snd_verifycd);
		statusView = (CustomTextView) findViewById(R.id.tv_status_text);
		clearButton = (Button) findViewById(R.id.bt_verifycd_clr);
		confirmButton = (Button) findViewById(R.id.bt_todo_confirm);

		// The phone number is shown through CommonUtils.formatPhoneNo; for any other paySubType
		// the status view keeps its layout text.
		if (paySubType == PaySubType.QUICK_PAYMENT) {
			statusView.setText(String.format("快捷支付需要短信确认，验证码已发送至手机：%s，请按提示操作。", CommonUtils.formatPhoneNo(phoneNo)));
		} else if (paySubType == PaySubType.RNAME_PAYMENT) {
			statusView.setText(String.format("实名支付需要短信确认，验证码已发送至手机：%s，请按提示操作。", CommonUtils.formatPhoneNo(phoneNo)));
		}

	}

	@Override
	protected void onInitListeners() {
		super.onInitListeners();
		actionBar = (CommonActionBar) findViewById(R.id.actionbar);
		actionBar.setOnActionBarClickListener(new CheckVerifyCodeBackListener(this));

		VerifyCodeTextWatcher verifyCodeTextWatcher = new VerifyCodeTextWatcher(this);
		CodeFocusListener codeFocusListener = new CodeFocusListener(this);

		codeEditText.addTextChangedListener(verifyCodeTextWatcher);
		codeEditText.setOnFocusChangeListener(codeFocusListener);

		sendCodeView.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// Applies the initial state: with an empty field the confirm button is disabled and the
		// clear button is hidden.
		updateConfirmButton();
	}

	/**
	 * Trims before checking, so input of only spaces counts as empty and keeps confirm disabled;
	 * updateClearButton runs first in every call.
	 */
	final void updateConfirmButton() {
		updateClearButton();

		// 是否启用确认按钮
		if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
			setConfirmEnabled(false);
		} else {
			setConfirmEnabled(true);
		}
	}

	final void updateClearButton() {
		// 是否显示清除按钮
		if (TextUtils.isEmpty(codeEditText.getText().toString().trim()) || !codeEditText.isFocused()) {
			clearButton.setVisibility(View.INVISIBLE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	private void setConfirmEnabled(boolean enabled) {
		confirmButton.setEnabled(enabled);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs each time the screen becomes visible, so returning to it restarts the
		// countdown and disables resend again.
		setTitleAndStartCountdown();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 设置标题和按钮文字，开启短信验证码倒计时
	private void setTitleAndStartCountdown() {
		actionBar.setTitle("输入支付验证码");
		confirmButton.setText("立即支付");

		startSendCodeCountdown();
	}

	@Override
	public void handleCommand(ApiResult commandResult) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_verifycd_clr:
			codeEditText.setText("");
			break;
		case R.id.tv_snd_verifycd:
			resendVerifyCode();
			break;
		case R.id.bt_todo_confirm:
			submitVerifyCode();
			break;
		default:
			break;
		}
	}

	// 开启倒计时，禁用发送按钮
	final void startSendCodeCountdown() {
		countDownTimer.startCountDown(true);
		// Disabling the view blocks a resend tap until resetSendCode enables it again.
		sendCodeView.setEnabled(false);
	}

	// 结束倒计时，重新开启发送按钮
	void resetSendCode(boolean isReSend) {
		// Cancels the timer before re-enabling, so no later tick arrives after the view is usable;
		// isReSend picks the resend label over the first-send label.
		countDownTimer.cancel();
		sendCodeView.setEnabled(true);
		if (isReSend) {
			sendCodeView.setText("重发验证码");
		} else {
			sendCodeView.setText("获取验证码");
		}
	}

	// 重发验证码
	private void resendVerifyCode() {
		CommonUtils.showLoadingDialog(_this, "正在发送验证码，请稍后");
		// paySubType's value and verifyId pick the session to resend for; the outcome goes to
		// SendVerifyCodeCallback.
		QpayRequestApi.resendQpayVerifyCode(device, paySubType.getValue(), "1", verifyId, new SendVerifyCodeCallback(this));
	}

	// 验证
	private void submitVerifyCode() {
		String verifyCode = codeEditText.getText().toString().trim();
		// A blank code shows a toast instead of sending a request, even though the confirm button
		// is normally disabled in that state.
		if (TextUtils.isEmpty(verifyCode)) {
			MessageUtils.showPlainToast(_this, "请输入验证码");
		} else {
			CommonUtils.showLoadingDialog(_this, "正在校验，请稍后");
			// verifyId from the intent and the trimmed code are sent, and the outcome goes to
			// VerifyCodeOrderStatusCallback.
			QpayRequestApi.verifyQpayCodeByType(device, paySubType.getValue(), verifyId, verifyCode, new VerifyCodeOrderStatusCallback(this));
		}
	}

	@Override
	public void onPayFailed(RespQpayOrderStatusBean orderStatus) {
		// Delegates entirely to the superclass's failure handling.
		super.onPayFailed(orderStatus);
	}
}
