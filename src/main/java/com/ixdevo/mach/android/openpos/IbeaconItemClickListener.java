package com.ixdevo.mach.android.openpos;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of SelectCityActivity（选择城市）: the left button closes it without a choice, like the back key.
 */
class IbeaconItemClickListener implements TopBarActionListener {
	final SelectCityActivity activity;

	IbeaconItemClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.cancelAndFinish();
	}

	@Override
	public void onRightClick() {
	}
}
