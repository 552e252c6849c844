/*
 * Password login screen: it marks the user logged out on creation, refills the name and password
 * fields from inherited login state on every start, and keeps the clear buttons and the login
 * button in step with what the fields hold. Clicks are routed through onClick to register,
 * password retrieval, code login or login. prepareLogin copies the trimmed fields into the
 * inherited userName and password before calling the inherited login. Messages from showMessage
 * appear in the status panel, and Back opens an exit dialog.
 */
package com.ixdevo.mach.android.openpos.user.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.openpos.user.resetpwd.RetrievePwdPhoneVerifyActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;

public class UserLoginActivity extends LoginActivity {

	private EditText etUserName;
	private EditText etPassword;
	
	private Button btClearPass;
	private Button btClearUsrname;
	private Button btUserLogin;
	private Button btOpenAndClose;

	private TextView tvEnterRegister;
	private TextView tvRetrivePassword;
	private TextView tvSwitchToVerificationLogin;
	private TextView tvStatus;
	private RelativeLayout rlStatus;
	private ImageView ivStatusIcon;

	private TextWatcher watcherOfUserName, watcherOfPassword;
	/**
	 * One instance is registered as the focus listener of both the user name and the password
	 * field.
	 */
	private View.OnFocusChangeListener foucusListener;
	
	/**
	 * Starts false, so the first togglePwdShow call switches to the unmasked state.
	 */
	private boolean isPasswdShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userlogin_for_password);
		
		initView1();
		// initListener dereferences every view looked up here, so initView must run before it.
		initView();
		initListener();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each start, including a return from another screen, so the fields are
		// overwritten with the inherited userName and password every time.
		initWithQpayConfig();
	}
	
	@Override
	public void onResume(){
		// Focus goes to the user name field with the cursor at its end; for "abc" the selection
		// index is 3.
		setEditTextFocus();
		super.onResume();
	}
	
	private void setEditTextFocus(){
		etUserName.requestFocus();
		etUserName.setSelection(etUserName.getText().toString().length());
	}
	
	private void initView1(){
		// Opening this screen always sets the global logged-in flag to false, before any login
		// attempt.
		EntranceGuard.getInstance().setLoggedIn(false);
		// Keeps the soft keyboard shown whenever the window gets input focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private void initView() {
		etUserName        		= (EditText) findViewById(R.id.et_username);
		etPassword        		= (EditText) findViewById(R.id.et_password);
		btClearUsrname  		= (Button) findViewById(R.id.bt_username_clear);
		btClearPass   			= (Button) findViewById(R.id.bt_password_clear);
		btUserLogin        		= (Button) findViewById(R.id.bt_todo_userlogin);
		btOpenAndClose 			= (Button) findViewById(R.id.bt_pwd_open_close);
		tvEnterRegister 		= (TextView) findViewById(R.id.tv_enter_register);
		tvRetrivePassword 		= (TextView) findViewById(R.id.tv_retrieve_pswrd);
		tvSwitchToVerificationLogin = (TextView) findViewById(R.id.tv_switch_vrlogin);
		tvStatus 				= (TextView) findViewById(R.id.tv_status);
		rlStatus 				= (RelativeLayout) findViewById(R.id.rl_status);
		ivStatusIcon 			= (ImageView) findViewById(R.id.iv_status_icon);
	}
	
	private void initListener() {

		watcherOfUserName 		= new UserLoginTextWatcher(this);
		watcherOfPassword 		= new UserLoginTextWatcherAlt(this);
		foucusListener 			= new UserLoginFocusListener(this);
		
		// These clicks are handled by the activity itself in onClick, keyed by view id.
		btClearUsrname.setOnClickListener(this);
		btClearPass.setOnClickListener(this);
		btUserLogin.setOnClickListener(this);
		tvEnterRegister.setOnClickListener(this);
		tvRetrivePassword.setOnClickListener(this);
		tvSwitchToVerificationLogin.setOnClickListener(this);

		etUserName.addTextChangedListener(watcherOfUserName);
		etPassword.addTextChangedListener(watcherOfPassword);
		etUserName.setOnFocusChangeListener(foucusListener);
		etPassword.setOnFocusChangeListener(foucusListener);
		
		btOpenAndClose.setOnClickListener(this);
	}
	
	

	/**
	 * Package-private, so other classes in this package can call it. A clear button shows only
	 * while its field is focused and holds non-blank text; "  " trims to empty and hides it.
	 * INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
	 */
	final void updateClearButtons() {
		/* 如果用户名中有内容且获得焦点，显示清除按钮 */
		if (!TextUtils.isEmpty(etUserName.getText().toString().trim())
				&& etUserName.isFocused()) {
			btClearUsrname.setVisibility(View.VISIBLE);
		} else {
			btClearUsrname.setVisibility(View.INVISIBLE);
		}

		/* 如果密码中有内容且获得焦点，显示清除按钮 */
		if (!TextUtils.isEmpty(etPassword.getText().toString().trim())
				&& etPassword.isFocused()) {
			btClearPass.setVisibility(View.VISIBLE);
		} else {
			btClearPass.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Refreshes the clear buttons first, then enables login only when both trimmed fields are
	 * non-empty; user "abc" with password " " leaves the button disabled.
	 */
	final void updateLoginButton() {
		updateClearButtons();
		/*
		 * 如果用户名和密码都有内容，则启用登录按钮，否则禁用
		 */
		if (!TextUtils.isEmpty(etUserName.getText().toString().trim())
				&& !TextUtils.isEmpty(etPassword.getText().toString().trim())) {
			setLoginEnabled(true);
		} else {
			setLoginEnabled(false);
		}
	}

	private void setLoginEnabled(boolean enable) {
		if (enable) {
			btUserLogin.setEnabled(true);
		} else {
			btUserLogin.setEnabled(false);
		}
	}

	/**
	 * Hides the status panel and writes the inherited userName and password into the fields;
	 * setText fires the registered text watchers just as typing does.
	 */
	private void initWithQpayConfig() {
		showStatus(false, false, "");
		etUserName.setText(userName);
		etPassword.setText(password);
	}
	
	/**
	 * With show false the panel is hidden with GONE and the other arguments are ignored; otherwise
	 * the icon follows bSuccess and a null status becomes empty text.
	 */
	private void showStatus(boolean show,boolean bSuccess,String status){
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

	
	@Override
	public void handleCommand(ApiResult result) {
		super.handleCommand(result);
	}
	
	@Override
	public void onClick(View v) {
		
		// The username clear button empties both fields. The analytics event is recorded only
		// after the login call has returned.
		switch(v.getId()) {
		case R.id.tv_enter_register: 
			EntranceGuard.getInstance().startRegister(_this);
			break;
		case R.id.bt_username_clear: 	
			clearUserNamePwd();
			break;
		case R.id.bt_pwd_open_close: 
			togglePwdShow();
			break;
		case R.id.bt_password_clear: 	
			clearPwd();
			break;
		case R.id.tv_retrieve_pswrd:
			startActivity(RetrievePwdPhoneVerifyActivity.class);
			break;
		case R.id.bt_todo_userlogin:
			prepareLogin();
			AnalyticsReporter.trackEvent(this, "old_user_login");
			break;
		case R.id.tv_switch_vrlogin:
			startActivity(UserLoginForVerifyCodeActivity.class);
			break;
		default:break;
		}
	}
	
	private void clearUserNamePwd(){
		etUserName.setText("");
		etPassword.setText("");
	}
	
	/**
	 * Flips the flag, then sets the eye icon and the input type: plain TYPE_CLASS_TEXT shows the
	 * characters, and adding TYPE_TEXT_VARIATION_PASSWORD masks them.
	 */
	private void togglePwdShow(){
		isPasswdShow = !isPasswdShow;
		if (isPasswdShow) {
			btOpenAndClose.setBackgroundResource(R.drawable.eye_open);
			etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
		} else {
			btOpenAndClose.setBackgroundResource(R.drawable.eye_close);
			etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	
	private void clearPwd(){
		etPassword.setText("");
	}
	
	/**
	 * Trimmed values go into the inherited userName and password before login(true, true) is
	 * called; onStart later refills the fields from these same values.
	 */
	private void prepareLogin(){
		userName = etUserName.getText().toString().trim();
		password = etPassword.getText().toString().trim();
	
		login(true, true);
	}

	@Override
	protected void onLoginComplete() {
		super.onLoginComplete();
	}

	@Override
	protected void showMessage(String msg) {
		super.showMessage(msg);

		// TextUtils.isEmpty is true for both null and "", so either hides the panel; any other
		// message is shown with the error icon.
		if (false == TextUtils.isEmpty(msg)) {
			showStatus(true, false, msg);
		} else {
			showStatus(false, false,"");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog with the inherited device and deviceIndex. True is returned
		// for every key code, so super.onKeyDown is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtil.showExitDialog(this, this, device,deviceIndex);
		}
		return true;
	}

}
