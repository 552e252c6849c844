package com.ixdevo.mach.android.openpos.back;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of BackReadCardActivity: left marks the reading canceled, then closes the screen.
 */
class ReadCardTopBarListener implements TopBarActionListener {

	final BackReadCardActivity activity;

	ReadCardTopBarListener(BackReadCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		BackReadCardActivity.setCanceled(activity);
		activity._this.finish();
	}

	@Override
	public void onRightClick() {
	}

}
