/*
 * Refreshes IncomeInputFragment's amount text whenever the dialog it is attached to is cancelled,
 * such as by the back key.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.content.DialogInterface;

class CancelListener implements android.content.DialogInterface.OnCancelListener {

	final IncomeInputFragment fragment;

	CancelListener(IncomeInputFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.refreshAmountText();
	}
}
