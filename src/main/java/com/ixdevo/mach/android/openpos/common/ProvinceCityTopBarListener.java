/*
 * Top bar handler for SelectProvinceCityActivity: the left button closes the activity without
 * setting a result, and the right button does nothing.
 */
package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class ProvinceCityTopBarListener implements TopBarActionListener {
	final SelectProvinceCityActivity activity;

	ProvinceCityTopBarListener(SelectProvinceCityActivity selectProvinceCityActivity) {
		this.activity = selectProvinceCityActivity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
	}

}
