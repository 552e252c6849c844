package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A row of SelectProvinceActivity was tapped: the chosen 省份 goes back to the caller as the extra "province".
 */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final SelectProvinceActivity activity;

	ProvinceItemClickListener(SelectProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.dataArray.length) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("province", activity.dataArray[position]);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
