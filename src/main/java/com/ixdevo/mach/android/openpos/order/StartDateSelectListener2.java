/*
 * Handles a date picked in the start-date picker. The date, formatted by DateUtil, replaces the
 * fragment's start-date label, and then the fragment's custom-range query runs again.
 */
package com.ixdevo.mach.android.openpos.order;

import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.widget.pickerview.TimePickerView;

import java.util.Date;

/**
 * 选择开始时间
 */
class StartDateSelectListener2 implements TimePickerView.OnTimeSelectListener
{
    final SettleCenterFragment fragment;

    StartDateSelectListener2(SettleCenterFragment settleCenterFragment)
    {
        fragment = settleCenterFragment;
    }

    @Override
    public void onTimeSelect(Date date)
    {
        fragment.mTvStartDate.setText(DateUtil.formatDate(date));
        fragment.queryByCustomDates();
    }

}
