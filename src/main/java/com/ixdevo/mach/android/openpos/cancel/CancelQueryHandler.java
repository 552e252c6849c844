package com.ixdevo.mach.android.openpos.cancel;

import android.os.Handler;
import android.os.Message;

/**
 * Buttons of the detail's "more" dialog (what = button number): 1 prints the receipt, 2 sends it
 * as a message, 3 cancels the transaction after the login password; the rest only close it.
 */
class CancelQueryHandler extends Handler {

	final CancelQueryResultDetailActivity activity;

	CancelQueryHandler(CancelQueryResultDetailActivity activity) {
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
		case 3:
			CancelQueryResultDetailActivity.showPasswordDialog(activity);
			break;
		default:
			break;
		}
	}

}
