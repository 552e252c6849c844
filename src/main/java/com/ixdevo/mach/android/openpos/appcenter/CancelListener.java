package com.ixdevo.mach.android.openpos.appcenter;

import android.content.DialogInterface;

/**
 * Cancelling the dialog only resets the amount text; no payment state is touched.
 */
class CancelListener implements android.content.DialogInterface.OnCancelListener {

	final IncomeInputFragment fragment;

	CancelListener(IncomeInputFragment incomeinputfragment) {
		super();
		fragment = incomeinputfragment;
	}

	@Override
	public void onCancel(DialogInterface dialoginterface) {
		fragment.refreshAmountText();
	}
}
