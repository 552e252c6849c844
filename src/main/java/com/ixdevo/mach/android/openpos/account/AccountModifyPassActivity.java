/*
 * Lets the operator change their password. onCreate wires the views and starts a background
 * queryCheckingLicence call. handleCommand stores the reply's flag in the application, and that
 * flag picks the password rule that submitChangePassword enforces. A valid submission keeps the
 * plain new password in newPassword and sends both passwords encrypted as a changePassword call. A
 * zero reply code opens a confirm dialog carrying a PasswordChangeHandler, which reads newPassword
 * and newPassEdit back from this activity; other codes show the API error.
 */
package com.ixdevo.mach.android.openpos.account;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ResponseCheckLicenseBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MachInfo;
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class AccountModifyPassActivity extends BaseActivity {
	private TopBar topBar;
	private Button postButton;

	Button clearInputPassButton;
	Button clearNewPassButton;
	Button clearConfirmPassButton;

	/**
	 * The edit fields and newPassword are package-visible because PasswordChangeHandler reads
	 * newPassEdit and newPassword directly.
	 */
	EditText inputPassEdit;
	EditText newPassEdit;
	EditText confirmPassEdit;

	ImageView clearInputPassImage;
	ImageView clearNewPassImage;
	ImageView clearConfirmPassImage;

	/**
	 * Empty until a submission passes every check; it is set just before the changePassword call
	 * so the success handler can save it.
	 */
	String newPassword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account_modify_pass);
		// keep password input out of screenshots and the recent-apps preview
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		topBar = (TopBar) this.findViewById(R.id.topBar);
		topBar.setTopBarListener(new AccountModifyPassTopBarListener(this));
		postButton = (Button) this.findViewById(R.id.buttonPost);
		postButton.setOnClickListener(this);

		clearInputPassButton = (Button) this
				.findViewById(R.id.buttonClearInputOperatorPass);
		clearInputPassButton.setOnClickListener(this);
		clearNewPassButton = (Button) this
				.findViewById(R.id.buttonClearNewOperatorPass);
		clearNewPassButton.setOnClickListener(this);
		clearConfirmPassButton = (Button) this
				.findViewById(R.id.buttonClearConfirmNewOperatorPass);
		clearConfirmPassButton.setOnClickListener(this);

		inputPassEdit = (EditText) this.findViewById(R.id.editTextOperatorPass);
		newPassEdit = (EditText) this.findViewById(R.id.editTextNewOperatorPass);
		confirmPassEdit = (EditText) this
				.findViewById(R.id.editTextConfirmNewOperatorPass);
		clearInputPassImage = (ImageView) this
				.findViewById(R.id.imageViewClearInputOperatorPass);
		clearNewPassImage = (ImageView) this
				.findViewById(R.id.imageViewClearNewOperatorPass);
		clearConfirmPassImage = (ImageView) this
				.findViewById(R.id.imageViewClearConfirmNewOperatorPass);

		// The clear icons start hidden, before any text is typed.
		clearInputPassImage.setVisibility(View.GONE);
		clearNewPassImage.setVisibility(View.GONE);
		clearConfirmPassImage.setVisibility(View.GONE);

		inputPassEdit.addTextChangedListener(new InputPassTextWatcher(this));
		newPassEdit.addTextChangedListener(new NewPassTextWatcher(this));
		confirmPassEdit.addTextChangedListener(new ConfirmPassTextWatcher(this));

		// Asks whether licence checking is on; until that reply is handled, submissions use
		// whatever flag the application already holds.
		ReflectInvokeThread thread = new ReflectInvokeThread(
				device, commHandler, "queryCheckingLicence","");
		thread.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonClearInputOperatorPass:
			inputPassEdit.setText("");
			break;
		case R.id.buttonClearNewOperatorPass:
			newPassEdit.setText("");
			break;
		case R.id.buttonClearConfirmNewOperatorPass:
			confirmPassEdit.setText("");
			break;
		case R.id.buttonPost:
			submitChangePassword();
			break;
		}
	}

	@Override
	public void handleCommand(ApiResult apiResult) {

		if (apiResult.matchesTag("changePassword")) {

			// Only code 0 counts as success; the dialog's handler does the saving and the return
			// to login.
			if (apiResult.isCode(0)) {
				DialogUtil.showConfirmDialog(this, "修改密码成功",
						new PasswordChangeHandler(this));
			} else {
				DialogUtil.showApiError(this, apiResult);
			}

		}
		else if(apiResult.matchesTag("queryCheckingLicence")){
			// The flag changes only on code 0 with a body and a d part present; the value "1", in
			// any case, turns it on, anything else turns it off, and error replies leave it as it
			// was.
			if (apiResult.getCode() == 0) {
				ResponseCheckLicenseBean bean = (ResponseCheckLicenseBean) apiResult.getBody();
				if (bean !=null && bean.getD() != null) {
					boolean isCheckingLicence = "1".equalsIgnoreCase(bean.getD().getChecking_licence());
					myApplication.setCheckingLicence(isCheckingLicence);
				}
			}
		}
	}

	private void submitChangePassword() {
		MachInfo user = myApplication.getMachInfo();

		String strInputPass = "" + inputPassEdit.getText();
		strInputPass = strInputPass.trim();
		String strNewPass = "" + newPassEdit.getText();
		strNewPass = strNewPass.trim();
		String strConfirnPass = "" + confirmPassEdit.getText();
		strConfirnPass = strConfirnPass.trim();

		// Checks run in the order old, new, confirm; the first empty field gets focus and stops
		// the submission, so at most one toast shows.
		if ("".equals(strInputPass)) {
			DialogUtil.showToast(this, "密码不能为空");
			inputPassEdit.requestFocus();
			return;
		}
		if ("".equals(strNewPass)) {
			DialogUtil.showToast(this, "密码不能为空");
			newPassEdit.requestFocus();
			return;
		}
		if ("".equals(strConfirnPass)) {
			DialogUtil.showToast(this, "确认密码不能为空");
			confirmPassEdit.requestFocus();
			return;
		}
		boolean checking_licence = myApplication.isCheckingLicence();
		// The same licence flag chooses both the rule isValidPassword applies and the matching
		// rule text shown in the toast.
		if(!ValidationUtil.isValidPassword(strNewPass,checking_licence)){
			if(checking_licence){
				DialogUtil.showToast(context, getString(R.string.rule_password_8_32));
			}else {
				DialogUtil.showToast(context, getString(R.string.rule_password));
			}
			newPassEdit.requestFocus();
			return;
		}

		// A mismatch puts focus on the new-password field, not the confirm field. Example: new
		// "abc123 " and confirm "abc123" match, since both were trimmed above.
		if (!strNewPass.equals(strConfirnPass)) {
			DialogUtil.showToast(this, "您两次输入的新密码不一致");
			newPassEdit.requestFocus();
			return;
		}

		String mobilePhone = user.getMerchantNo();
		String machSn = user.getDeviceSn();
		String operatorID = user.getOrgCode();

		DialogUtil.showLoadingDialog(this, getString(R.string.deal_with_title),
				getString(R.string.deal_with_content));
		newPassword = strNewPass;
		// Only the encrypted old and new passwords go to the device call; the plain text stays in
		// newPassword.
		ReflectInvokeThread thread = new ReflectInvokeThread(device,
				commHandler, "changePassword",
				PasswordEncryptor.encrypt(strInputPass),
				PasswordEncryptor.encrypt(strNewPass));
		thread.start();
	}

}
