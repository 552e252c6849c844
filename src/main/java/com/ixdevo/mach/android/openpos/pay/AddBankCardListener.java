/*
 * Confirm handler for a dialog on the card-binding screen: it runs the base confirm handling,
 * opens the add-bank-card activity, and then closes the binding screen.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.view.View;

import com.ixdevo.mach.android.openpos.pay.bankcard.BCMAddBankCardActivity;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class AddBankCardListener extends CustomConfirmDialog.DefaultConfirmListener {
	final QpayBindCardActivity activity;

	AddBankCardListener(QpayBindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmClick(final View v) {
		super.onConfirmClick(v);
		activity.startActivity(BCMAddBankCardActivity.class);
		// The binding screen is closed after the new activity is started, so going back does not
		// return to it.
		activity._this.finish();
	}

}
