/*
 * Routes top bar clicks of the repayment readme page: the left button finishes the activity
 * through its _this reference, and the right button is ignored.
 */
package com.ixdevo.mach.android.openpos.application;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of CreditCardRepaymentReadmeActivity: left closes the readme page.
 */
class CreditCardRepaymentTopBarListener implements TopBarActionListener {

	final CreditCardRepaymentReadmeActivity activity;

	CreditCardRepaymentTopBarListener(CreditCardRepaymentReadmeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity._this.finish();
	}

	@Override
	public void onRightClick() {
	}

}
