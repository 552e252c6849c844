package com.ixdevo.mach.android.openpos;

import android.content.DialogInterface;

/**
 * "发送成功" notice of the send-ticket screen: OK closes the screen.
 */
class SendTicketCallback implements DialogInterface.OnClickListener {
	final BaseSendTicketActivity activity;

	SendTicketCallback(BaseSendTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
