/*
 * Finishes through the activity's _this reference when the left button is pressed. The right
 * button is given no action, so pressing it leaves the screen unchanged.
 */
package com.ixdevo.mach.android.openpos.back;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of BackConfirmActivity: left closes the screen.
 */
class BackConfirmTopBarListener implements TopBarActionListener {

	final BackConfirmActivity activity;

	BackConfirmTopBarListener(BackConfirmActivity activity) {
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
