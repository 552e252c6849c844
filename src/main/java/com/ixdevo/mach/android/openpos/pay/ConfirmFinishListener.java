/*
 * Confirm handler that just runs the base confirm handling and then closes the card-binding
 * screen.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ConfirmFinishListener extends CustomConfirmDialog.DefaultConfirmListener {
	final QpayBindCardActivity activity;

	ConfirmFinishListener(QpayBindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmClick(final View v) {
		super.onConfirmClick(v);
		activity._this.finish();
	}
}
