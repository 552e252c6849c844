package com.ixdevo.mach.android.openpos.application;

import com.ixdevo.mach.android.openpos.cancel.OrderCenter;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoActivity;
import com.ixdevo.mach.android.widget.BottomBar.BottomBarListener;

/**
 * Bottom bar of the application center, which is itself the applications tab: the other tabs
 * open their screens.
 */
class CenterBottomBarListener implements BottomBarListener {

	final ApplicationCenterActivity activity;

	CenterBottomBarListener(ApplicationCenterActivity activity) {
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
	}

	@Override
	public void onMerchantInfoClick() {
		activity.startActivity(MachInfoActivity.class);
	}

}
