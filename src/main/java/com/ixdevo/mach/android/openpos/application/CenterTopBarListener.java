/*
 * Handles the application center's top bar: the left button finishes the activity through its
 * _this reference, and the right button does nothing.
 */
package com.ixdevo.mach.android.openpos.application;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of ApplicationCenterActivity: left closes the application center.
 */
class CenterTopBarListener implements TopBarActionListener {

	final ApplicationCenterActivity activity;

	CenterTopBarListener(ApplicationCenterActivity activity) {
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
