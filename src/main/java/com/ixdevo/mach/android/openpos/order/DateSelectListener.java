/*
 * Takes a date picked in the time picker and writes it as the end time on the trade filter screen.
 */
package com.ixdevo.mach.android.openpos.order;

import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.widget.pickerview.TimePickerView;

import java.util.Date;

class DateSelectListener implements TimePickerView.OnTimeSelectListener {
    final TradeManagerSelectActivity activity;

    DateSelectListener(TradeManagerSelectActivity tradeManagerSelectActivity) {
        this.activity = tradeManagerSelectActivity;
    }

    @Override
    public void onTimeSelect(Date date) {
        // The text is set before validateTimeRange is called, so the range check runs with the new
        // end value in place.
        this.activity.endTimeText.setText(DateUtil.format(date));
        this.activity.validateTimeRange();
    }
}
