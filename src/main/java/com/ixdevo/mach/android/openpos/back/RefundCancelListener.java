package com.ixdevo.mach.android.openpos.back;

import android.content.DialogInterface;

/**
 * The refund dialog's "cancel" (in the positive slot): only closes the dialog; the post button
 * stays so the refund can be confirmed later.
 */
class RefundCancelListener implements DialogInterface.OnClickListener {

	final BackConfirmActivity activity;

	RefundCancelListener(BackConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
