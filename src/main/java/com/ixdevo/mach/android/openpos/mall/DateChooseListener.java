/*
 * Turns a Date picked in the day picker into a one-day query range on EffectMonitorActivity, then
 * asks the screen to reload. The screen's fields are written before requestMonitorInfo is called,
 * so the request reads the new range.
 */
package com.ixdevo.mach.android.openpos.mall;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives the day picked in the WheelDialog7to30 (msg.obj, a Date) and queries that day's counts.
 */
class DateChooseListener extends Handler {

    final EffectMonitorActivity activity;

    DateChooseListener(EffectMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message without a Date is dropped, and the current range stays unchanged.
        if (!(msg.obj instanceof Date)) {
            return;
        }
        Date date = (Date) msg.obj;
        // Start and end get the same yyyyMMdd value, so the range covers exactly one day.
        String day = new SimpleDateFormat("yyyyMMdd").format(date);
        activity.startDate = day;
        activity.endDate = day;
        activity.displayDate = new SimpleDateFormat("yyyy年MM月dd日数据").format(date);
        activity.requestMonitorInfo();
    }
}
