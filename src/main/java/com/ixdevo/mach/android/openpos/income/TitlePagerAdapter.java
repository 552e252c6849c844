/*
 * Adapter that gives the title ViewPager the prebuilt page views from a list owned by
 * ShangHuiBaoActivity. Each view is its own page key, so instantiateItem adds the view and returns
 * it, and destroyItem removes it.
 */
package com.ixdevo.mach.android.openpos.income;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the LED title pager: each page is its own view.
 */
class TitlePagerAdapter extends PagerAdapter {
    final ShangHuiBaoActivity activity;
    final ArrayList<View> pages;

    TitlePagerAdapter(ShangHuiBaoActivity activity, ArrayList<View> pages) {
        super();
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove it before the pager adds it
        // again.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is looked up by position rather than through object; both name the same view.
        container.removeView(pages.get(position));
    }
}
