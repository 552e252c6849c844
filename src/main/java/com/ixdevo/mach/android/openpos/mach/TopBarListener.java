package com.ixdevo.mach.android.openpos.mach;

import android.app.Activity;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of the plain machine screens (query, trade choice, ShangHuiBao ad editing and ad row
 * switching): left closes the screen, right does nothing.
 */
class TopBarListener implements TopBarActionListener {

	final Activity activity;

	TopBarListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
	}
}
