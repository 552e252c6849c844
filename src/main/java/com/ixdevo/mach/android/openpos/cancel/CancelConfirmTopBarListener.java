package com.ixdevo.mach.android.openpos.cancel;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of CancelConfirmActivity: left returns to OrderCenter, as the back key does.
 */
class CancelConfirmTopBarListener implements TopBarActionListener {

	final CancelConfirmActivity activity;

	CancelConfirmTopBarListener(CancelConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.startActivity(OrderCenter.class);
	}

	@Override
	public void onRightClick() {
	}

}
