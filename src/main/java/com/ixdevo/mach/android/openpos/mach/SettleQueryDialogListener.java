package com.ixdevo.mach.android.openpos.mach;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.merchantdata.MerchLevelActivity;

/**
 * "请先完善资料" prompt of the machine query screen (settlement and limit queries): confirming
 * (what 1) opens the merchant data screen.
 */
class SettleQueryDialogListener extends Handler {

	final MachQueryActivity activity;

	SettleQueryDialogListener(MachQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.startActivity(MerchLevelActivity.class);
		}
	}
}
