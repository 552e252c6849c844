/*
 * Keeps the open-pay screen it was given; onLeftClick finishes it through its _this reference, and
 * the empty onRightClick makes the right action do nothing.
 */
package com.ixdevo.mach.android.openpos.wechatPay;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of WechatPayOpenActivity: left closes the screen.
 */
class OpenBackListener implements TopBarActionListener {

	final WechatPayOpenActivity activity;

	OpenBackListener(WechatPayOpenActivity activity) {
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
