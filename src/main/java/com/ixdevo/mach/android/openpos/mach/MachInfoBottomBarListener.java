/*
 * Handles the bottom bar of the merchant info tab. Each other tab opens its own screen on top of
 * this one without finishing it. The merchant info tab does nothing because it is already the
 * current screen.
 */
package com.ixdevo.mach.android.openpos.mach;

import com.ixdevo.mach.android.openpos.application.ApplicationCenterActivity;
import com.ixdevo.mach.android.openpos.cancel.OrderCenter;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.widget.BottomBar.BottomBarListener;

/**
 * Bottom bar of MachInfoActivity, which is itself the merchant info tab: the other tabs open
 * their screens.
 */
class MachInfoBottomBarListener implements BottomBarListener {

	final MachInfoActivity activity;

	MachInfoBottomBarListener(MachInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReadCardClick() {
		activity.startActivity(IncomeInputActivity.class);
	}

	@Override
	public void onTransactionClick() {
		activity.startActivity(OrderCenter.class);
	}

	@Override
	public void onApplicationClick() {
		activity.startActivity(ApplicationCenterActivity.class);
	}

	@Override
	public void onMerchantInfoClick() {
	}

}
