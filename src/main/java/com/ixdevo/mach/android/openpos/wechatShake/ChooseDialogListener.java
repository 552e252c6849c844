package com.ixdevo.mach.android.openpos.wechatShake;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.merchantdata.MerchLevelActivity;

/**
 * "Please complete the merchant data" prompt of the shake manager: confirming (what 1) opens the
 * merchant data screen.
 */
class ChooseDialogListener extends Handler {
	final BeaconShakeManagerActivity activity;

	ChooseDialogListener(BeaconShakeManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.startActivity(MerchLevelActivity.class);
		}
	}
}
