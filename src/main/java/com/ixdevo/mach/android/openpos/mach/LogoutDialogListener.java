package com.ixdevo.mach.android.openpos.mach;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.util.CommandTask;

/**
 * Sign-out prompt of the machine info screen: "确定" (what 1) logs out and opens the login
 * screen; other messages are ignored.
 */
class LogoutDialogListener extends Handler {

	final MachInfoActivity activity;

	LogoutDialogListener(MachInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.myApplication.setLoginState(0);
			activity.myApplication.setLoginType(0);
			// The logout call runs on its own thread; the login screen opens without waiting.
			new CommandTask(activity.device, activity.commHandler, "userLogout").start();
			activity.startActivity(UserLoginActivity.class);
			activity.finish();
		}
	}
}
