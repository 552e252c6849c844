/*
 * Loads the fragment's data from 90 days back to yesterday, using DateUtil offsets "-90" and "-1",
 * when its button turns checked, keeping the fragment's current isTodayT0 mode.
 */
package com.ixdevo.mach.android.openpos.order;

import android.widget.CompoundButton;

import com.ixdevo.mach.android.util.d.DateUtil;

/**
  * 最近90天刷新数据
     */
     class RecentNinetyDaysListener implements CompoundButton.OnCheckedChangeListener{
    final SettleCenterFragment fragment;

    RecentNinetyDaysListener(SettleCenterFragment settleCenterFragment) {
        fragment = settleCenterFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking also fires this callback with false; ignoring it avoids a second load.
        if(b) {
            String fromDate = DateUtil.getDateByOffset("-90", "");
            String toDate = DateUtil.getDateByOffset("-1", "");
            fragment.loadData(fragment.isTodayT0, fromDate, toDate);
        }
    }
}
