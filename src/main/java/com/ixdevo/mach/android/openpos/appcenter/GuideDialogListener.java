/*
 * Handles clicks in the income first-guide dialog. Only index 3 acts: it sets a fixed amount of
 * "50" and starts payment on the fragment, reached through the owning AdvertiseClickListener.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.util.g.Calculator;
import com.ixdevo.mach.android.widget.chooseDialog.IncomeFirstGuideDialog;

class GuideDialogListener implements IncomeFirstGuideDialog.GuideClickListener {
	final AdvertiseClickListener owner;

	GuideDialogListener(AdvertiseClickListener propertyclicklistener) {
		super();
		this.owner = propertyclicklistener;
	}

	@Override
	public void onGuideClick(View view, int i) {
		// Every other index is ignored.
		if (i == 3) {
			// Pay mode, amount text and the pending guide flag are all set before startPayment, so
			// they are in place when it runs.
			IncomeInputFragment.payMode = 1;
			this.owner.fragment.amountText.setText(Calculator.setOperand("50"));
			AdvertiseManager.setIncomeGuidePending(true);
			this.owner.fragment.startPayment();
		}
	}

	@Override
	public boolean isDoubleTap() {
		return true;
	}
}
