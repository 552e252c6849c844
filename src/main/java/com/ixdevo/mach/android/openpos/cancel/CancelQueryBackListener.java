package com.ixdevo.mach.android.openpos.cancel;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of CancelQueryResultDetailActivity: left closes the detail, right does nothing.
 */
class CancelQueryBackListener implements TopBarActionListener {

	final CancelQueryResultDetailActivity activity;

	CancelQueryBackListener(CancelQueryResultDetailActivity activity) {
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
