package com.ixdevo.mach.android.openpos.mach;

import android.os.Handler;
import android.os.Message;

/**
 * Volume adaptation prompt of the machine info screen: "继续" (what 1) opens the adaptation
 * screen; "取消" does nothing.
 */
class VolumeAdaptDialogListener extends Handler {

	final MachInfoActivity activity;

	VolumeAdaptDialogListener(MachInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.startActivity(GetLeposDeviceVolumeActivity.class);
		}
	}
}
