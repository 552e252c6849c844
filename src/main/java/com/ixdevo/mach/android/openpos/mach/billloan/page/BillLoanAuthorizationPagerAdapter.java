/*
 * Pager adapter that shows the authorization activity's pageViews list. It adds a page's view to
 * the ViewPager when that page is instantiated and removes it when the page is destroyed.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class BillLoanAuthorizationPagerAdapter extends PagerAdapter {
    final BillLoanAuthorizationActivity activity;

    BillLoanAuthorizationPagerAdapter(BillLoanAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list is read on every call, so a change in its size must be followed by notifying
        // the adapter.
        return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pageViews.get(position));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ((ViewPager) container).addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }
}
