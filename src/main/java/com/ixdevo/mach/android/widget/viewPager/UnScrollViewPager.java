/*
 * A ViewPager whose touch handling can be switched off: after setScrollable(false) both intercept
 * and touch return false, so children get the touches and pages change only through
 * setCurrentItem.
 */
package com.ixdevo.mach.android.widget.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的 ViewPager，只能用 setCurrentItem 切换页面
 */
public class UnScrollViewPager extends ViewPager {

    private boolean scrollable = true;

    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits, so ViewPager's handling is not run at all while scrolling is
        // disabled.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
