package com.ixdevo.mach.android.openpos.back;

import android.content.DialogInterface;

/**
 * The refund dialog's "OK" (in the negative slot): sends the refund request.
 */
class RefundOkListener implements DialogInterface.OnClickListener {

	final BackConfirmActivity activity;

	RefundOkListener(BackConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		BackConfirmActivity.requestRefund(activity);
	}

}
