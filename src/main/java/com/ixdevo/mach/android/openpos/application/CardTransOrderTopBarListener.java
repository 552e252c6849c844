package com.ixdevo.mach.android.openpos.application;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of CardTransOrderActivity: left closes the list, right opens the date wheel
 * to choose the day up to which transfer records are listed.
 */
class CardTransOrderTopBarListener implements TopBarActionListener {

	final CardTransOrderActivity activity;

	CardTransOrderTopBarListener(CardTransOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity._this.finish();
	}

	@Override
	public void onRightClick() {
		activity.wheelDialog.init();
		activity.wheelDialog.show();
	}

}
