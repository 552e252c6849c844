package com.ixdevo.mach.android.openpos.wechatPay;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of WechatPayMainActivity: left closes the code page (onDestroy stops the poller).
 */
class TopBarBackListener implements TopBarActionListener {

	final WechatPayMainActivity activity;

	TopBarBackListener(WechatPayMainActivity activity) {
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
