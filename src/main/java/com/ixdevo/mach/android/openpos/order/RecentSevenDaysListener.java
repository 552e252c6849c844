/*
 * Loads the fragment's data from seven days back to yesterday, using DateUtil offsets "-7" and
 * "-1", when its button turns checked, keeping the fragment's current isTodayT0 mode.
 */
package com.ixdevo.mach.android.openpos.order;

import android.widget.CompoundButton;

import com.ixdevo.mach.android.util.d.DateUtil;

/**
 * 最近7天刷新数据
 */
class RecentSevenDaysListener implements CompoundButton.OnCheckedChangeListener
{
    final SettleCenterFragment fragment;

    RecentSevenDaysListener(SettleCenterFragment settleCenterFragment)
    {
        fragment = settleCenterFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        // The callback also fires with false when the button is unchecked; only the checked case
        // loads.
        if (b)
        {
            String fromDate = DateUtil.getDateByOffset("-7", "");
            String toDate = DateUtil.getDateByOffset("-1", "");
            fragment.loadData(fragment.isTodayT0, fromDate, toDate);
        }
    }
}
