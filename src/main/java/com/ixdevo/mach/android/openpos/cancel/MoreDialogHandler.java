package com.ixdevo.mach.android.openpos.cancel;

import android.os.Handler;
import android.os.Message;

/**
 * Buttons of the finished cancel's "more" dialog (what = button number): 1 prints the receipt,
 * 2 sends it as a message; the rest only close it.
 */
class MoreDialogHandler extends Handler {

	final CancelConfirmActivity activity;

	MoreDialogHandler(CancelConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.doPrint();
			break;
		case 2:
			activity.startActivity(CancelSendTicketActivity.class);
			break;
		default:
			break;
		}
	}

}
