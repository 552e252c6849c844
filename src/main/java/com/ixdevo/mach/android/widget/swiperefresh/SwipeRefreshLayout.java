/*
 * Extends the support-library SwipeRefreshLayout only to add setColorScheme, which passes its
 * arguments straight to setColorSchemeColors; both constructors just call the superclass.
 */
package com.ixdevo.mach.android.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新布局，即支持库的 SwipeRefreshLayout，另有旧名 setColorScheme 设置进度圈颜色
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 同 setColorSchemeColors */
    public void setColorScheme(int... colors) {
        // Takes color values, not resource ids, as setColorSchemeColors does.
        setColorSchemeColors(colors);
    }
}
