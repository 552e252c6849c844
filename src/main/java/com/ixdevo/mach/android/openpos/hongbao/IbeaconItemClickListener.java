/*
 * Handles taps in SearchLeShuaXiaoiActivity's result list. If the row's item is an IbeaconBean, it
 * is passed as the "ibeacon" extra and LeshuaXiaoiHongbaoActivity opens; any other item, such as
 * header data, is ignored.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.IbeaconBean;

/**
 * A device found by the search opens that device's hongbao list.
 */
class IbeaconItemClickListener implements AdapterView.OnItemClickListener {

	final SearchLeShuaXiaoiActivity activity;

	IbeaconItemClickListener(SearchLeShuaXiaoiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// getItemAtPosition covers header offsets, so positions need no adjusting here.
		if (!(item instanceof IbeaconBean))
			return;
		Intent intent = new Intent(activity, LeshuaXiaoiHongbaoActivity.class);
		intent.putExtra("ibeacon", (IbeaconBean) item);
		activity.startActivity(intent);
	}
}
