package com.ixdevo.mach.android.openpos.back;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of BackSendTicketActivity: left returns to the refund screen.
 */
class BackSendTicketListener implements TopBarActionListener {

	final BackSendTicketActivity activity;

	BackSendTicketListener(BackSendTicketActivity activity) {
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
