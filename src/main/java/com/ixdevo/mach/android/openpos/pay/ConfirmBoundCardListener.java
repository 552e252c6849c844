/*
 * Confirm handler that opens the detail screen for a card that is already bound, then closes the
 * card-binding screen.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.view.View;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ConfirmBoundCardListener extends CustomConfirmDialog.DefaultConfirmListener {
	final QpayBindCardActivity activity;
	final ReqBoundQpayBankCardBean.BoundQpayBankCardItem cardItem;

	ConfirmBoundCardListener(QpayBindCardActivity activity,
							 ReqBoundQpayBankCardBean.BoundQpayBankCardItem cardItem) {
		this.activity = activity;
		this.cardItem = cardItem;
	}

	@Override
	public void onConfirmClick(final View v) {
		super.onConfirmClick(v);
		// The card detail screen gets the exact item captured when the dialog was built, not
		// whatever the activity holds later.
		activity.startCardDetailActivity(cardItem);
		activity._this.finish();
	}
}
