package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;

/**
 * MyActivity's handler: CommandTask posts a ServerResponse as msg.obj, which goes to the screen's
 * handleCommand on the main thread once the progress dialog the screen opened for it is closed;
 * the user's fetched messages (queryUserPushInfo) are stored first.
 */
class CommHandler extends Handler {

	final MyActivity activity;

	CommHandler(MyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ServerResponse response = (ServerResponse) msg.obj;
		DialogUtil.dismissProgress();
		if (response.isCommand("queryUserPushInfo")) {
			activity.handleQueryUserPushInfoCommand(response);
		}
		activity.handleCommand(response);
	}
}
