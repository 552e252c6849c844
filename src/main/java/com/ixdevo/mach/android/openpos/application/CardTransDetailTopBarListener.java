/*
 * Top bar actions of the transfer result detail: left finishes the detail screen through its _this
 * reference, and right has no action.
 */
package com.ixdevo.mach.android.openpos.application;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of CardTransQueryResultDetailActivity: left closes the detail.
 */
class CardTransDetailTopBarListener implements TopBarActionListener {

	final CardTransQueryResultDetailActivity activity;

	CardTransDetailTopBarListener(CardTransQueryResultDetailActivity activity) {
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
