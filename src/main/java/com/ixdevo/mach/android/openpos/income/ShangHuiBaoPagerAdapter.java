/*
 * Feeds a list of page views to a ViewPager. instantiateItem adds the view at a position and
 * returns that same view as the page key; isViewFromObject compares by identity, and destroyItem
 * removes the view again. The list is held by reference, so changing it calls for
 * notifyDataSetChanged. Page titles are always empty.
 */
package com.ixdevo.mach.android.openpos.income;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;

import java.util.ArrayList;

class ShangHuiBaoPagerAdapter extends PagerAdapter {
    final ShangHuiBaoActivity activity;
    final ArrayList pages;

    ShangHuiBaoPagerAdapter(ShangHuiBaoActivity activity, ArrayList pages) {
        super();
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) pages.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView((View) pages.get(position));
        // Tags the page's layoutRoot with "viewRoot" plus the position, giving "viewRoot1" for
        // page 1, so it can be found by tag later. Each page must contain R.id.layoutRoot, or
        // findViewById returns null and this line throws.
        if (position < getCount()) {
            ((View) pages.get(position)).findViewById(R.id.layoutRoot).setTag("viewRoot" + position);
        }
        return pages.get(position);
    }
}
