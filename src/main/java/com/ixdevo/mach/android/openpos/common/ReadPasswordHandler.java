/*
 * Handler for CommonReadPasswordActivity that ignores the message content. Any message, whatever
 * its what value, sends the user back to the main screen through AppNavigator.backToMain.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.AppNavigator;

class ReadPasswordHandler extends Handler {
	final CommonReadPasswordActivity activity;
	ReadPasswordHandler(CommonReadPasswordActivity commonReadPasswordActivity) {
		this.activity = commonReadPasswordActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppNavigator.getInstance().backToMain(activity._this);
	}
}
