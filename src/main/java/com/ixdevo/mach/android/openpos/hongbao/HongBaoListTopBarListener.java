package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Intent;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of the red envelope list: left closes, right opens the add screen (request code 1, the
 * list reloads when it returns RESULT_OK).
 */
class HongBaoListTopBarListener implements TopBarActionListener {
	final HongBaoListActivity activity;

	HongBaoListTopBarListener(HongBaoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
		Intent intent = new Intent(activity, HongBaoAddActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
