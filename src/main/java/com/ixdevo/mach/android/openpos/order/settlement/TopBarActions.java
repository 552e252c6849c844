/*
 * Handles the top bar. The left button closes the activity, and the right button opens the mode
 * popup menu anchored at the bar's right button.
 */
package com.ixdevo.mach.android.openpos.order.settlement;

import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class TopBarActions implements TopBarActionListener {

	final SettlementCenterActivity activity;

	TopBarActions(SettlementCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity._this.finish();
	}

	@Override
	public void onRightClick() {
		TopBar topBar = activity.topBar;

		this.activity.showPopupMenu(topBar.getRightButton());
	}
}
