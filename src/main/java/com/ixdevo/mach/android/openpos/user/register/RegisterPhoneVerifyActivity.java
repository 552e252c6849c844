/*
 * First registration step: the user enters a mobile number, requests a verification code, types it
 * and moves on to the name-and-address screen. Requests run on ReflectInvokeThread and their
 * replies return to handleCommand by tag. A sent code starts a 60-second countdown and disables
 * the send link. A successfully checked code passes account, number and code to
 * RegisterNameAddressActivity. One text watcher and one focus listener serve both input fields,
 * and every onStart resets the form.
 */
package com.ixdevo.mach.android.openpos.user.register;

import android.content.Intent;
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

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.util.CountDownHelper;

public class RegisterPhoneVerifyActivity extends BaseActivity {
  private Button verifyClearButton;
  private Button phoneClearButton;
  TextView sendCodeText;
  private Button nextButton;
  private TextView agreementText;
  private TextWatcher inputWatcher;
  private EditText phoneEdit;
  private EditText verifyCodeEdit;

  /**
   * Counts 60 s in 1 s steps after a code is sent; it is cancelled whenever the send link is
   * reset.
   */
  private CountDownHelper countDownTimer;
  private View.OnFocusChangeListener focusListener;
  private TextView statusText;
  private TextView quickRegisterHint;
  private RelativeLayout statusLayout;
  private ImageView statusIcon;
  private String account;
  private String mobileNo;
  /**
   * account, mobileNo and verifyCode are filled only in submitVerifyCode and forwarded to the next
   * screen; account is set to the mobile number.
   */
  private String verifyCode;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_register_phone_verify);

    initCountDown();
    
    bindViews();
    
    bindListeners();
  }

  private void initCountDown() {
    // Marks the app as not logged in when this screen is created.
    AppNavigator.getInstance().setLoginState(false);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    // 60 * 1000 ms in total with 1000 ms ticks gives 60 ticks; tick and finish events go to a
    // CountdownListener bound to this activity.
    countDownTimer = new CountDownHelper(60 * 1000, 1000, new CountdownListener(this));
  }

  private void bindViews() {
    phoneEdit = (EditText) findViewById(R.id.et_phone_number);
    phoneClearButton = (Button) findViewById(R.id.bt_phone_no_clr);
    verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
    verifyClearButton = (Button) findViewById(R.id.bt_verifycd_clr);
    sendCodeText = (TextView) findViewById(R.id.tv_snd_verifycd);
    nextButton = (Button) findViewById(R.id.bt_do_next_step);
    agreementText = (TextView) findViewById(R.id.tv_merchant_agrement);
    statusText = (TextView) findViewById(R.id.tv_status);
    statusLayout = (RelativeLayout) findViewById(R.id.rl_status);
    statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
    quickRegisterHint = (TextView) findViewById(R.id.tv_quick_register_hint);
  } 
  
  /**
   * Visible with a success or error icon and a null message shown as empty text, or GONE with the
   * other arguments ignored.
   */
  private void showStatus(boolean displayStatus, boolean isSuccess, String message) {
    if (displayStatus) {
      this.statusLayout.setVisibility(View.VISIBLE);
      if (isSuccess) {
        this.statusIcon.setBackgroundResource(R.drawable.check_succeed_icon);
        this.statusText.setText(message==null?"":message);
      } else {
        this.statusIcon.setBackgroundResource(R.drawable.check_error_icon);
        this.statusText.setText(message==null?"":message);
      }
    } else {
      this.statusLayout.setVisibility(View.GONE);
    }
  }

  private void bindListeners() {
    findViewById(R.id.rl_topleft_back).setOnClickListener(new PhoneBackClickListener(this));

    this.inputWatcher = new PhoneTextWatcher(this);
    this.focusListener = new PhoneFocusListener(this);

    // The same watcher and listener instances are registered on both fields, so the methods they
    // call recompute the state of both fields rather than just the one that changed.
    phoneEdit.addTextChangedListener(this.inputWatcher);
    verifyCodeEdit.addTextChangedListener(this.inputWatcher);
    phoneEdit.setOnFocusChangeListener(this.focusListener);
    verifyCodeEdit.setOnFocusChangeListener(this.focusListener);


    phoneClearButton.setOnClickListener(this);
    verifyClearButton.setOnClickListener(this);
    sendCodeText.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    agreementText.setOnClickListener(this);
  }

  /**
   * Each clear button shows only while its own field has focus and holds non-whitespace text, so
   * at most one is visible at a time.
   */
  final void updateClearButtons() {
    if (TextUtils.isEmpty(this.phoneEdit.getText().toString().trim()) || !this.phoneEdit.isFocused()) {
      phoneClearButton.setVisibility(View.INVISIBLE);
    } else {
      phoneClearButton.setVisibility(View.VISIBLE);
    }

    if (TextUtils.isEmpty(this.verifyCodeEdit.getText().toString().trim()) || !this.verifyCodeEdit.isFocused()) {
      verifyClearButton.setVisibility(View.INVISIBLE);
    } else {
      verifyClearButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Next needs both trimmed fields to be non-empty; the length and format checks wait until
   * submitVerifyCode.
   */
  final void updateNextButton() {
    updateClearButtons();
    if(TextUtils.isEmpty(this.phoneEdit.getText().toString().trim())
        || TextUtils.isEmpty(this.verifyCodeEdit.getText().toString().trim())) {
      setNextEnabled(false);
    } else {
      setNextEnabled(true);
    }
  }

  private void setNextEnabled(boolean enabled) {
        this.nextButton.setEnabled(enabled);
  }
  
  /**
   * Restores the first-visit state on each onStart: hint text, hidden status, empty fields and a
   * cancelled countdown.
   */
  private void resetViews(){
    this.quickRegisterHint.setText("快速注册");

    showStatus(false, false, "");

    phoneEdit.setText("");
    verifyCodeEdit.setText("");

    // false chooses the first-request label rather than the resend label.
    this.resetSendCodeButton(false);
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    
    resetViews();
  }

  private void focusPhone(){
    phoneEdit.requestFocus();
    phoneEdit.setSelection(phoneEdit.getText().toString().length());
  }

  @Override
  public void onResume() {
    super.onResume();
    
    // Runs after the reset in onStart, so the cursor ends at position 0 of the empty phone field.
    focusPhone();
  }

  /**
   * Called only after the server accepts the send request; the link stays disabled until
   * resetSendCodeButton enables it again.
   */
  private void startCountDown() {
    countDownTimer.startTimer(true);
    sendCodeText.setEnabled(false);
  }

  /**
   * Cancels the countdown first and then enables the link; enableButton only chooses between the
   * resend and first-request labels.
   */
  final void resetSendCodeButton(boolean enableButton) {
    countDownTimer.cancel();
    sendCodeText.setEnabled(true);
    if(enableButton)
      sendCodeText.setText("重发验证码");
    else
      sendCodeText.setText("获取验证码");
  }

  @Override
  public void handleCommand(ApiResult result) {
    // A failed send leaves the link enabled, because startCountDown is not reached.
    if(result.matchesTag("requestVerifyCode")){
      if(result.getCode() == 0){
        this.startCountDown();
      } else {
        showStatus(true, false, result.getErrorText());
      }
    } else if(result.matchesTag("checkVerifyCode")){      
        // Code 0 and -12018 both continue to the name-and-address screen; -12002 and -12011 open a
        // confirm dialog with BackConfirmListener; other codes show the error text.
        if (result.getCode() == 0) {
          this.gotoRegisterNameAddress();
        } else if(result.getCode() == -12002 || result.getCode()==-12011){
          //手机号已存在
          MessageUtils.showConfirmDialog(this, "该手机号已注册", "请更换手机号重试或用该手机号直接登录", "重新输入", "去登陆", new BackConfirmListener(this));          
        }else if (result.getCode() == -12018) {
            this.gotoRegisterNameAddress();
        } else {
          showStatus(true, false, result.getErrorText());
        }      
    }
  }

  private void gotoRegisterNameAddress() {
      Intent intent = new Intent();
      intent.setClass(this, RegisterNameAddressActivity.class);
      // CLEAR_TOP closes any activities above an existing name screen in the task instead of
      // stacking another copy.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("KEY_ACCOUNT", account);
      intent.putExtra("KEY_MOBILE_NO", mobileNo);
      intent.putExtra("KEY_VERIFY_CODE", verifyCode);
      startActivity(intent);
      overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  @Override
  public void onClick(View view) {
      switch(view.getId()){
          case R.id.tv_merchant_agrement:
              openAgreement();
              break;
          case R.id.bt_verifycd_clr:
              this.verifyCodeEdit.setText("");
              break;
          case R.id.tv_snd_verifycd:
              requestVerifyCode();
              break;
          case R.id.bt_do_next_step:
              submitVerifyCode();
              break;
          case R.id.bt_phone_no_clr:
              this.phoneEdit.setText("");
              break;
      }
  }

    private void openAgreement() {
      // Sets the static url and title on MachInfoWebViewActivity, then starts that activity.
      MachInfoWebViewActivity.url = MachInfoWebViewActivity.LESHUA_OFFLINE_AGREMENT;
      MachInfoWebViewActivity.titleName = "商户协议";
      startActivity(MachInfoWebViewActivity.class);
    }

  private void submitVerifyCode(){
    mobileNo = phoneEdit.getText().toString().trim();
    // Requires exactly 11 characters after trimming; for example, a 10-digit entry is rejected
    // with the phone rule message.
    if (TextUtils.isEmpty(mobileNo) || mobileNo.length() != 11) {
      showStatus(true, false, getString(R.string.rule_phoneNo));
    } else {
      // The account is the mobile number itself.
      account = mobileNo;
      verifyCode = verifyCodeEdit.getText().toString().trim();

      if (TextUtils.isEmpty(verifyCode)) {
        showStatus(true, false, getString(R.string.rule_verifycode_empty));
      } else {
        DialogUtil.showLoadingDialog(this.context, this.getString(R.string.deal_with_title), this.getString(R.string.deal_with_content));
        // Tagged checkVerifyCode so handleCommand routes the reply; account and mobileNo carry the
        // same value here.
        new ReflectInvokeThread(this.device, this.commHandler, "checkVerifyCode", account, mobileNo, verifyCode).start();
      }
    }
  }
  
  private void requestVerifyCode() {
    // Reads the number straight from the field, because mobileNo is set only on submit.
    String phoneNo = phoneEdit.getText().toString().trim();

    if(!ValidationUtil.isValidPhone(phoneNo)){
      showStatus(true, false, getString(R.string.rule_phoneNo));
    } else {
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title),
            getString(R.string.deal_with_content));

        // The number is passed twice, followed by "0", and the reply returns tagged
        // requestVerifyCode.
        new ReflectInvokeThread(this.device, this.commHandler, "requestVerifyCode", phoneNo, phoneNo, "0").start();
    }
  }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
