package com.ixdevo.mach.android.openpos.hongbao;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of LeshuaXiaoiAddHongbaoActivity: left closes it without binding anything.
 */
class BackOperListener implements TopBarActionListener {

	final LeshuaXiaoiAddHongbaoActivity activity;

	BackOperListener(LeshuaXiaoiAddHongbaoActivity activity) {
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
