/*
 * Passed to the success dialog in AccountModifyPassActivity.handleCommand. On a message it stores
 * the new password encrypted in MachInfo, writes it to three preference keys (plain under
 * user_password_str, encrypted under the other two), then goes to login.
 */
package com.ixdevo.mach.android.openpos.account;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.util.PasswordEncryptor;

class PasswordChangeHandler extends Handler {

	final AccountModifyPassActivity activity;

	PasswordChangeHandler(AccountModifyPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Reads the field again rather than newPassword; both hold the same trimmed text unless
		// the field was edited after submitting.
		String strNewPass = "" + activity.newPassEdit.getText();
		strNewPass = strNewPass.trim();
		activity.myApplication.getMachInfo().setPassword(PasswordEncryptor.encrypt(strNewPass));
		activity.settingsForNormal.edit().putString("user_password_str",
				activity.newPassword).apply();
		activity.settingsForNormal.edit()
				.putString("user_password", PasswordEncryptor.encrypt(activity.newPassword)).apply();
		activity.settingsForNormal.edit()
				.putString("share_login_user_password", PasswordEncryptor.encrypt(activity.newPassword)).apply();

		AppNavigator.getInstance().goToLogin(activity._this);
	}

}
