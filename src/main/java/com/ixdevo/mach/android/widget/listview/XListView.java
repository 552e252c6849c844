/*
 * Paged list with a TextView footer whose state field decides when the listener is asked for more
 * data. Pages call the setFooterXxx methods (or the showXxx aliases) to set both the state and the
 * footer text, and startLoadMore marks the list as loading before it calls onLoadMore. A click on
 * the footer loads more only in the normal or failed state. Coming to rest with the footer in view
 * loads more only in the ready state. A loading or no-data state therefore blocks repeated
 * requests.
 */
package com.ixdevo.mach.android.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带底部状态栏的分页列表：滚动到底且处于“可加载”状态时回调 onLoadMore，
 * 点击底部状态栏（正常或失败状态）也会加载下一页。页面通过 setFooterXxx 告知当前状态和提示文字。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_NO_DATA = 3;
    private static final int STATE_FAILED = 4;

    /**
     * Created in the constructor and added once as the last row of the list. It shows whatever
     * text the last footer setter passed.
     */
    private final TextView footerView;
    private int state = STATE_NORMAL;
    private XListViewListener listener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        // The 12 dp padding is converted to pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setGravity(Gravity.CENTER);
        footerView.setOnClickListener(this);
        // The false flag makes the footer a non-selectable row, so clicks reach its own listener
        // rather than the list's item-click handling.
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /** 同 setXListViewListener */
    public void setLoadListener(LoadListener listener) {
        setXListViewListener(listener);
    }

    /**
     * 显示“加载中”并请求第一页
     */
    public void startLoading() {
        startLoadMore();
    }

    /**
     * 显示“加载中”并请求下一页
     */
    public void startLoadMore() {
        // The state is set to loading before the callback, so a footer click or a scroll stop
        // during the request does not start another load. The footer text is left as it was.
        state = STATE_LOADING;
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** 同 startLoading */
    public void init() {
        startLoading();
    }

    /** 同 setFooterNormal */
    public void showNormalFooter(String text) {
        setFooterNormal(text);
    }

    /** 同 setFooterReady */
    public void showReadyFooter(String text) {
        setFooterReady(text);
    }

    /** 同 setFooterLoading */
    public void showLoadingFooter(String text) {
        setFooterLoading(text);
    }

    /** 同 setFooterNoData */
    public void showNoDataFooter(String text) {
        setFooterNoData(text);
    }

    public void setFooterNormal(String text) {
        setFooter(STATE_NORMAL, text);
    }

    public void setFooterReady(String text) {
        setFooter(STATE_READY, text);
    }

    public void setFooterLoading(String text) {
        setFooter(STATE_LOADING, text);
    }

    public void setFooterNoData(String text) {
        setFooter(STATE_NO_DATA, text);
    }

    public void setFooterFailed(String text) {
        setFooter(STATE_FAILED, text);
    }

    /** 同 setFooterFailed */
    public void setFooterFail(String text) {
        setFooterFailed(text);
    }

    private void setFooter(int state, String text) {
        // Shared by every footer setter. The state it stores is what onClick and
        // onScrollStateChanged test.
        this.state = state;
        footerView.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (state == STATE_NORMAL || state == STATE_FAILED) {
            startLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer. With 20 data rows the count is 21, so the condition holds
        // only once position 20, the footer, is visible.
        if (scrollState == SCROLL_STATE_IDLE && state == STATE_READY
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 旧页面使用的回调名
     */
    public interface LoadListener extends XListViewListener {
    }
}
