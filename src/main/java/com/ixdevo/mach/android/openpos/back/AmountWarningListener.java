package com.ixdevo.mach.android.openpos.back;

import android.os.Handler;
import android.os.Message;

/**
 * OK on the "refund larger than the paid amount" alert: the refund cannot go on, so the screen
 * closes.
 */
class AmountWarningListener extends Handler {

	final BackConfirmActivity activity;

	AmountWarningListener(BackConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity._this.finish();
	}

}
