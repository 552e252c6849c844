/*
 * Adds no behavior to ViewPager; its two constructors allow creating it from code or from an XML
 * layout, and GuideAdapter supplies its pages.
 */
package com.ixdevo.mach.android.widget.viewflow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 引导页的横向翻页控件，一页一屏，页面由 GuideAdapter 提供
 */
public class ViewFlowForBeginGuide extends ViewPager {

    public ViewFlowForBeginGuide(Context context) {
        super(context);
    }

    public ViewFlowForBeginGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
