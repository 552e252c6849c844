/*
 * Checks the login password typed into the input dialog and, when it passes, starts the server
 * unbind of the reader chosen on the activity on a background thread, with the reply posted to the
 * activity's command handler.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.text.TextUtils;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.PasswordEncryptor;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.chooseDialog.CustomInputDialog;

/**
 * Login password entered to unbind the chosen reader (activity.pinpadId); the right button (确定)
 * carries the password. The reply arrives in handleCommand as "machUnBindLeposDevice".
 */
class LoginPasswordListener extends CustomInputDialog.InputListenerAdapter {
	final ChooseConnectTypeActivity activity;

	LoginPasswordListener(ChooseConnectTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick(View v, String password) {
		if (TextUtils.isEmpty(password)) {
			DialogUtil.showToast(activity._this, "您输入的登录密码为空！");
			return;
		}
		// The stored hash is compared with the hash of the typed text. When no hash is stored
		// there is nothing to compare against, so the typed password's hash is sent instead.
		String loginPassword = activity.myApplication.getUserInfo().getPasswordHash();
		if (TextUtils.isEmpty(loginPassword)) {
			loginPassword = PasswordEncryptor.encrypt(password);
		} else if (!PasswordEncryptor.encrypt(password).equals(loginPassword)) {
			DialogUtil.showToast(activity._this, "登录密码输入错误");
			return;
		}
		DialogUtil.showProgressDialog(activity._this, activity.getString(R.string.deal_with_title), activity.getString(R.string.deal_with_content));
		// The reader id is the one chosen on the activity's list. The hash sent is either the
		// stored one or, when none was stored, the freshly computed one.
		new ReflectInvokeThread(activity.device, activity.commHandler, "machUnBindLeposDevice",
				activity.myApplication.getUserInfo().getUsername(), activity.myApplication.getUserInfo().getSessionId(),
				activity.pinpadId, loginPassword).start();
	}
}
