package com.ixdevo.mach.android.openpos.wechatShake;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of the shake manager: left closes the screen.
 */
class TopBarClickListener implements TopBarActionListener {
	final BeaconShakeManagerActivity activity;

	TopBarClickListener(BeaconShakeManagerActivity activity) {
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
