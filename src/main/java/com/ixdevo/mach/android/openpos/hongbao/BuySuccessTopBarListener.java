/*
 * Closes LeshuaXiaoiBuySuccessActivity through its _this field when the top bar's left button is
 * pressed; the right button does nothing.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of LeshuaXiaoiBuySuccessActivity: left closes the page.
 */
class BuySuccessTopBarListener implements TopBarActionListener {

	final LeshuaXiaoiBuySuccessActivity activity;

	BuySuccessTopBarListener(LeshuaXiaoiBuySuccessActivity activity) {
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
