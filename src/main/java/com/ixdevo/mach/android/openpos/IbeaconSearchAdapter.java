package com.ixdevo.mach.android.openpos;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of SelectProvinceActivity（选择省份）: the left button closes it without a choice, like the back key.
 */
class IbeaconSearchAdapter implements TopBarActionListener {
	final SelectProvinceActivity activity;

	IbeaconSearchAdapter(SelectProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finishWithCancel();
	}

	@Override
	public void onRightClick() {
	}
}
