/*
 * Confirm handler for the "card is not yours, swipe once" dialog raised by
 * `BindCardResultCallback`: it keeps the bind request on the application and starts the
 * swipe-order status check.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class SwipeRetryListener extends CustomConfirmDialog.DefaultConfirmListener {
	final BindCardResultCallback bindCallback;

	SwipeRetryListener(BindCardResultCallback bindCallback) {
		this.bindCallback = bindCallback;
	}

	@Override
	public void onConfirmClick(final View v) {
		super.onConfirmClick(v);
		// The request is stored before the check starts, so it is already on the application when
		// the swipe flow runs.
		bindCallback.activity.myApplication.setBindCardRequest(bindCallback.request);
		bindCallback.activity.checkQpayBySwipeOrderStatus();
	}
}
