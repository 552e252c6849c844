package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Handler;
import android.os.Message;

/**
 * Dialog for a reader that is already bound to this merchant: confirming goes back to income
 * with the device marked as bound.
 */
class BindSuccessListener extends Handler {
	final ChooseConnectTypeActivity activity;

	BindSuccessListener(ChooseConnectTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			ChooseConnectTypeActivity.bindSucceeded = true;
			activity.returnToIncome();
		}
	}
}
