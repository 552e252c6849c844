package com.ixdevo.mach.android.openpos.user;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.user.register.RegisterPhoneVerifyActivity;

/**
 * Account-type dialog: the first button ("免费注册", what=1) opens registration; "返回" only closes.
 */
class RegisterDialogListener extends Handler {

	final UserLoginActivity activity;

	RegisterDialogListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.startActivity(RegisterPhoneVerifyActivity.class);
		}
	}
}
