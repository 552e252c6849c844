package com.ixdevo.mach.android.openpos.cancel;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of CancelQueryResultDetailActivity when the transaction may still be canceled: left
 * closes the detail, right (cancel) first asks for the login password.
 */
class CancelQueryFullListener implements TopBarActionListener {

	final CancelQueryResultDetailActivity activity;

	CancelQueryFullListener(CancelQueryResultDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity._this.finish();
	}

	@Override
	public void onRightClick() {
		CancelQueryResultDetailActivity.showPasswordDialog(activity);
	}

}
