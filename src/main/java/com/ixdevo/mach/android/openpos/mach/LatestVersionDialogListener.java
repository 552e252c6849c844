package com.ixdevo.mach.android.openpos.mach;

import android.os.Handler;
import android.os.Message;

/**
 * "当前版本为最新版本" notice of the machine info screen: the notice closes itself and nothing
 * follows, whichever button is pressed.
 */
class LatestVersionDialogListener extends Handler {

	final MachInfoActivity activity;

	LatestVersionDialogListener(MachInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
