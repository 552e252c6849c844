package com.ixdevo.mach.android.openpos.income;

import android.support.v4.view.ViewPager;

/**
 * Selecting a page of the main pager switches between the input tab (0) and the LED tab (1).
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final ShangHuiBaoActivity activity;

    MainPageChangeListener(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.switchTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
