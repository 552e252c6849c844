// Stand-in for SmartRefreshLayout: a layout around one content view that calls its refresh listener when the content,
// already at its top, is pulled down (or on autoRefresh()), until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private RefreshFooter footer;
    private float footerInsetStart;
    private float footerHeight = 60;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        View view = footer.getView();
        // The footer stays hidden here, while SmartRefreshLayout shows it as the content is pulled
        // up past its end.
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, dp(footerHeight), Gravity.BOTTOM));
        return this;
    }

    @Override
    public RefreshLayout setFooterInsetStart(float dp) {
        // Stored but never applied, whereas SmartRefreshLayout offsets the footer by it.
        this.footerInsetStart = dp;
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        this.footerHeight = dp;
        if (footer != null) {
            footer.getView().getLayoutParams().height = dp(dp);
            footer.getView().requestLayout();
        }
        return this;
    }

    /** Starts a refresh as if the user had pulled; returns false while one is running. */
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        Runnable done = new Runnable() {
            @Override
            public void run() {
                refreshing = false;
            }
        };
        if (delayed > 0) {
            postDelayed(done, delayed);
        } else {
            done.run();
        }
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            boolean atTop = content == null || !content.canScrollVertically(-1);
            return atTop && ev.getY() - downY > dp(footerHeight);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The refresh starts on the first move past the footer-height threshold, not on
            // release past the header's trigger as in SmartRefreshLayout.
            autoRefresh();
        }
        return true;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
