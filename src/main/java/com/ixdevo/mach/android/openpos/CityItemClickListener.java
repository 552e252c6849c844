package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A row of SelectCityActivity was tapped: the chosen 城市 goes back to the caller as the extra "cityName".
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCityActivity activity;

	CityItemClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.dataArray.length) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("cityName", activity.dataArray[position]);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
