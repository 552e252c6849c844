/*
 * Handles a date picked in the end-date picker. The date, formatted by DateUtil, goes into the
 * fragment's end-date label, and then the fragment's custom-range query runs again.
 */
package com.ixdevo.mach.android.openpos.order;

import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.widget.pickerview.TimePickerView;

import java.util.Date;

/**
 * 选择结束时间
 */
class EndDateSelectListener implements TimePickerView.OnTimeSelectListener
{
    final SettleCenterFragment fragment;

    EndDateSelectListener(SettleCenterFragment settleCenterFragment)
    {
        fragment = settleCenterFragment;
    }

    @Override
    public void onTimeSelect(Date date)
    {
        fragment.mTvEndDate.setText(DateUtil.formatDate(date));
        fragment.queryByCustomDates();
    }
}
