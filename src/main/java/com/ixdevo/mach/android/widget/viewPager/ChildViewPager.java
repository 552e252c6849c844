/*
 * A ViewPager nested in another pager: on touch down it asks its parent not to intercept, so
 * horizontal swipes stay with this pager instead of moving the outer one. On touch up it reports a
 * tap to TitleClickListener when the finger moved less than the touch slop on both axes. Every
 * event still goes on to ViewPager's own handling, so paging and flings work as usual.
 */
package com.ixdevo.mach.android.widget.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在另一个 ViewPager 里的 ViewPager：自己处理滑动，不让父容器拦截；轻点时回调 TitleClickListener
 */
public class ChildViewPager extends ViewPager {

    private TitleClickListener titleClickListener;
    private float downX, downY;
    private final int touchSlop;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The device's scaled touch slop in pixels, the distance below which a movement still
        // counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTitleClickListener(TitleClickListener listener) {
        this.titleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The request holds only for the current gesture, so it is made again on each
                // down.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // e.g. with a slop of 16px, moving 10px across and 3px down counts as a tap, while
                // 20px across does not.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                        && titleClickListener != null) {
                    titleClickListener.onTitleClick();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface TitleClickListener {
        void onTitleClick();
    }
}
