package com.ixdevo.mach.android.openpos.hongbao;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of LeshuaXiaoiHongbaoActivity: left closes the device's hongbao list.
 */
class HongbaoTopBarListener implements TopBarActionListener {

	final LeshuaXiaoiHongbaoActivity activity;

	HongbaoTopBarListener(LeshuaXiaoiHongbaoActivity activity) {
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
