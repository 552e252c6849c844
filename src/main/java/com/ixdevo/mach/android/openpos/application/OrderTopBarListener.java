package com.ixdevo.mach.android.openpos.application;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of ApplicationOrderActivity: left closes the list, right opens the date picker
 * to choose the day whose pay records are listed.
 */
class OrderTopBarListener implements TopBarActionListener {

	final ApplicationOrderActivity activity;

	OrderTopBarListener(ApplicationOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity._this.finish();
	}

	@Override
	public void onRightClick() {
		activity.datePicker.init();
		activity.datePicker.show();
	}

}
