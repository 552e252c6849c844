/*
 * Handles the payment detail's top bar: the left button finishes the activity through its _this
 * reference, and the right button does nothing.
 */
package com.ixdevo.mach.android.openpos.application;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of ApplicationQueryResultDetailActivity: left closes the detail.
 */
class DetailTopBarListener implements TopBarActionListener {

	final ApplicationQueryResultDetailActivity activity;

	DetailTopBarListener(ApplicationQueryResultDetailActivity activity) {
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
