/*
 * Alternative first step of changing the login phone: instead of an SMS code, the user proves
 * identity with the phone number, login password and ID-card number. A shared text watcher and
 * focus listener call updateNextEnabled and updateClearButtons. These keep the next button enabled
 * only while all three fields are non-blank, and show each clear button only on its focused,
 * non-empty field. On submit, the password goes through PasswordEncryptor.encrypt and
 * ModifyLoginPhoneCheckPwdCallback receives the reply. onActivityResult closes this screen once a
 * later screen reports back with matching codes.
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
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class ModifyLoginPhoneCheckPwdActivity extends LoginPhoneBaseActivity {

    private TextView tvTopHint;
    
    private EditText phoneInput;
    private EditText pwdInput;
    private EditText idCardInput;
    
    private Button clearPhoneButton;    
    private Button clearPwdButton;
    private Button clearIdCardButton;
    private Button nextButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_modify_phone_check_pwd);
		
		initState();
		
		bindViews();
		bindListeners();
	}
	
	private void initState() {}
	
	private void bindViews() {
	    tvTopHint = (TextView) findView(R.id.tv_top_hint_txt);
	    phoneInput = (EditText) findView(R.id.et_phone_number);
	    pwdInput = (EditText) findView(R.id.et_current_pswd);
	    idCardInput = (EditText) findView(R.id.et_idcard_numbr);
	    clearPhoneButton = (Button) findView(R.id.bt_phone_number_clr);
	    clearPwdButton = (Button) findView(R.id.bt_current_pswd_clr);
	    clearIdCardButton = (Button) findView(R.id.bt_idcard_numbr_clr);
	    nextButton = (Button) findView(R.id.bt_go_next_step);
	    // Shows the same masked login mobile as the SMS-code screen.
	    tvTopHint.setText(String.format("您当前登录的手机是：%s，修改手机号仅限于登录操作，不会同步修改绑卡信息", maskPhone(UserSession.getInstance().getLoginMobile())));
	}
    
    // Hides the middle digits of numbers with at least 10 characters
    private String maskPhone(String phoneNumber) {
        if (phoneNumber == null) {
            phoneNumber = "";
        } else if (phoneNumber.length() >= 10) {
            // Keeps the first three and last four characters, e.g. "12345678901" becomes
            // "123****8901"; shorter values pass through unchanged.
            phoneNumber = phoneNumber.substring(0, 3) + "****"
                    + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
        }
        return phoneNumber;
    }    
	
    private void bindListeners() {
        ((CommonActionBar) findViewById(R.id.actionbar)).setOnActionBarClickListener(new CheckPwdBackListener(ModifyLoginPhoneCheckPwdActivity.this));
        
        // The inherited activity reference receives clicks on these four views, and onClick
        // dispatches them by id.
        clearPhoneButton.setOnClickListener(activity);
        clearPwdButton.setOnClickListener(activity);
        clearIdCardButton.setOnClickListener(activity);
        nextButton.setOnClickListener(activity);
        
        CheckPwdTextWatcher watcher = new CheckPwdTextWatcher(this);
        // A single watcher and a single focus listener serve all three fields, because each
        // reaction re-checks every field.
        CheckPwdFocusListener focusListener = new CheckPwdFocusListener(this);
        
        phoneInput.addTextChangedListener(watcher);
        phoneInput.setOnFocusChangeListener(focusListener);
        pwdInput.addTextChangedListener(watcher);
        pwdInput.setOnFocusChangeListener(focusListener);
        idCardInput.addTextChangedListener(watcher);
        idCardInput.setOnFocusChangeListener(focusListener);
        
        // Runs once at setup, so the next button starts disabled while the fields are empty.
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
     * Refreshes the clear buttons, then requires phone, password and ID card to be non-blank after
     * trimming.
     */
    final void updateNextEnabled() {
        updateClearButtons();
        if (!TextUtils.isEmpty(phoneInput.getText().toString().trim())
                && !TextUtils.isEmpty(pwdInput.getText().toString().trim())
                && !TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }
    
    final void updateClearButtons() {        
        // Each clear button shows only when its own field is focused and non-blank.
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim()) || !phoneInput.isFocused()) {
            clearPhoneButton.setVisibility(View.INVISIBLE);
        } else {
            clearPhoneButton.setVisibility(View.VISIBLE);
        }
        
        if (TextUtils.isEmpty(pwdInput.getText().toString().trim()) || !pwdInput.isFocused()) {
            clearPwdButton.setVisibility(View.INVISIBLE);
        } else {
            clearPwdButton.setVisibility(View.VISIBLE);
        }
        
        if (TextUtils.isEmpty(idCardInput.getText().toString().trim()) || !idCardInput.isFocused()) {
            clearIdCardButton.setVisibility(View.INVISIBLE);
        } else {
            clearIdCardButton.setVisibility(View.VISIBLE);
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
                submitCheck();
                break;
            case R.id.bt_phone_number_clr:
                phoneInput.setText("");
                break;
            case R.id.bt_current_pswd_clr:
                pwdInput.setText("");
                break;
            case R.id.bt_idcard_numbr_clr:
                idCardInput.setText("");
                break;
            default :
                break;
        }
    }
    
    private void submitCheck() {
        String phone = phoneInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();
        String idcard = idCardInput.getText().toString().trim();
        
        // Checks the fields in screen order and reports only the first empty one.
        if (TextUtils.isEmpty(phone)) {
            MessageUtils.showPlainToast(activity, "请输入手机号");
        } else if (TextUtils.isEmpty(pwd)) {
            MessageUtils.showPlainToast(activity, "请输入登录密码");
        } else if (TextUtils.isEmpty(idcard)) {
            MessageUtils.showPlainToast(activity, "请输入身份证号码");
        } else {
            CommonUtils.showProgressDialog(activity, "正在校验，请稍后");
            // The trimmed password is encrypted before sending; the phone and ID number are sent
            // trimmed but otherwise as typed.
            ApiFactory.createApi(Device.IXDEVO_WEB_HOST)
                .checkPasswordAndIdCard(UserSession.getInstance().getSessionId(), phone, PasswordEncryptor.encrypt(pwd), idcard)
                .enqueue(new ModifyLoginPhoneCheckPwdCallback(this));
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes on only a reply to this screen's request code with the expected result code, then
        // finishes so the flow unwinds to its caller.
        if (requestCode == this.requestCode && resultCode == this.resultCode) {
            setResult(resultCode);
            finish();
        }
    }
}
