/*
 * Puts the picked date into the end-date text view, then has the activity check the range, which
 * loads data only when both dates are set and in order.
 */
package com.ixdevo.mach.android.openpos.order.settlement;

import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.widget.pickerview.TimePickerView;

import java.util.Date;

class EndDatePickListener implements TimePickerView.OnTimeSelectListener {

	final SettlementCenterActivity activity;

	EndDatePickListener(SettlementCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTimeSelect(Date date) {
		activity.mTvEndDate.setText(DateUtil.formatDate(date));
		activity.validateDateRange();
	}
}
