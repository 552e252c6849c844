package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.mpos.PosManager;

/**
 * Dialog for a reader bound to another merchant: the connection is dropped and the list shown
 * again, so another reader can be chosen.
 */
class RetryBindListener extends Handler {
	final ChooseConnectTypeActivity activity;

	RetryBindListener(ChooseConnectTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PosManager.getInstance().disconnectAll();
		activity.manageBlutoothConnection(3, null);
		activity.selectedIndex = -1;
		activity.showBluetoothDevices();
	}
}
