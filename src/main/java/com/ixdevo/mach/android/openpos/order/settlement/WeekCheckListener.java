/*
 * Reloads history data when this radio button becomes checked, for the offsets "-7" to "-1".
 * Unchecks are ignored, so clearing the group sends no request.
 */
package com.ixdevo.mach.android.openpos.order.settlement;

import android.widget.CompoundButton;

import com.ixdevo.mach.android.util.d.DateUtil;

class WeekCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettlementCenterActivity activity;

	WeekCheckListener(SettlementCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.loadData(activity.isTodayT0,
					DateUtil.getOffsetDate("-" + 7, ""),
					DateUtil.getOffsetDate("-" + 1, ""));
		}
	}
}
