package com.ixdevo.mach.android.openpos.income;

import android.support.v4.view.ViewPager;

/**
 * Selecting a title page (by hand or by the auto scroll) moves the title hint dots.
 */
class TitlePageChangeListener implements ViewPager.OnPageChangeListener {
    final ShangHuiBaoActivity activity;

    TitlePageChangeListener(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.switchTitleTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
