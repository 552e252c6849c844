package com.ixdevo.mach.android.openpos.hongbao;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of LeShuaXiaoiActivity: left closes the device list.
 */
class TapBarClickListener implements TopBarActionListener {

	final LeShuaXiaoiActivity activity;

	TapBarClickListener(LeShuaXiaoiActivity activity) {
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
