package com.ixdevo.mach.android.openpos.hongbao;

import android.os.Handler;
import android.os.Message;

/**
 * Reloads the red envelope list when told to (what == 1).
 */
class HongBaoListHandler extends Handler {
	final HongBaoListActivity activity;

	HongBaoListHandler(HongBaoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.onRefresh();
		}
	}
}
