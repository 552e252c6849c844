package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

/**
 * Password of a BaseReadPasswordActivity: obj is the PIN block entered on the reader. It is stored
 * with the card, the password field shows it masked, and the screen goes on in setupViews.
 */
class PasswordHandler extends Handler {
	final BaseReadPasswordActivity activity;

	PasswordHandler(BaseReadPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isPaused || !(msg.obj instanceof String)) {
			return;
		}
		activity.myApplication.getCardInfo().setPinBlock((String) msg.obj);
		if (activity.passwordView != null) {
			activity.passwordView.setText("******");
		}
		activity.setupViews();
	}
}
