/*
 * Top bar handler for SelectCityOfProvinceActivity: the left button closes the activity without
 * setting a result, and the right button does nothing.
 */
package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class CityTopBarListener implements TopBarActionListener {
	final SelectCityOfProvinceActivity activity;

	CityTopBarListener(SelectCityOfProvinceActivity selectCityOfProvinceActivity) {
		this.activity = selectCityOfProvinceActivity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
	}

}
