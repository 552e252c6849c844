package com.ixdevo.mach.android.openpos.hongbao;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of the hongbao add and iBeacon buy forms: left closes the form.
 */
class TopBarBackListener implements TopBarActionListener {

	final BaseActivity activity;

	TopBarBackListener(BaseActivity activity) {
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
