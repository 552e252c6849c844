/*
 * Handles the buttons of the limit-exceeded confirm dialog: left starts quick pay with the
 * fragment's device, and right starts merchant certification. The fragment is reached through the
 * PayItemClickListener that created this listener.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class LimitConfirmListener extends CustomConfirmDialog.DefaultConfirmListener {

	final PayItemClickListener dialog;

	LimitConfirmListener(PayItemClickListener payItemClickListener) {
		super();
		dialog = payItemClickListener;
	}

	@Override
	public void onLeftClick(View view) {
		super.onLeftClick(view);
		PayLauncher.startQuickPay(dialog.fragment.getActivity(), dialog.fragment.device);
	}

	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);
		dialog.fragment.startMerchantCertify();
	}
}
