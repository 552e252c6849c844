/*
 * Start-date picker callback for the filter screen. It writes the chosen date, formatted by
 * DateUtil, into the start field, then re-checks that the start does not fall after the end.
 */
package com.ixdevo.mach.android.openpos.order;

import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.widget.pickerview.TimePickerView;

import java.util.Date;

class StartDateSelectListener implements TimePickerView.OnTimeSelectListener {
  final TradeManagerSelectActivity activity;

  StartDateSelectListener(TradeManagerSelectActivity activity) {
    this.activity = activity;
	}

  @Override
  public void onTimeSelect(Date date) {
    activity.startTimeText.setText(DateUtil.formatDate(date));
    activity.validateTimeRange();
  }
}
