package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.IbeaconBean;

/**
 * A tapped device row of LeShuaXiaoiActivity opens that device's hongbao list; the header row is
 * ignored.
 */
class ProtocolCheck2Listener implements AdapterView.OnItemClickListener {

	final LeShuaXiaoiActivity activity;

	ProtocolCheck2Listener(LeShuaXiaoiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof IbeaconBean))
			return;
		Intent intent = new Intent(activity, LeshuaXiaoiHongbaoActivity.class);
		intent.putExtra("ibeacon", (IbeaconBean) item);
		activity.startActivity(intent);
	}
}
