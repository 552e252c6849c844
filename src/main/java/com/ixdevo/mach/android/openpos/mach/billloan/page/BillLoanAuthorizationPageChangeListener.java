/*
 * Page-change listener for the authorization activity's pager; all three callbacks have empty
 * bodies, so scrolling and page selection trigger nothing beyond the pager's own behavior.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.support.v4.view.ViewPager;

class BillLoanAuthorizationPageChangeListener implements ViewPager.OnPageChangeListener {
    final BillLoanAuthorizationActivity activity;

    BillLoanAuthorizationPageChangeListener(BillLoanAuthorizationActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int value) {

    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }

}
