/*
 * Adds paging to finance screens. Pull-down resets to page 1 and pull-up moves to the next page.
 * Both call the subclass's loadPage with a one-based page number and record which kind of load it
 * was. The adapters read pageIndex to decide whether to replace or append.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 分页列表的理财页面：下拉刷新第一页，上拉加载下一页。
 */
public abstract class FinanceListBaseActivity extends FinanceBaseActivity {
    /** 首次加载（显示进度框） */
    protected static final int LOAD_FIRST = 1;
    /** 下拉刷新 */
    protected static final int LOAD_REFRESH = 2;
    /** 上拉加载更多 */
    protected static final int LOAD_MORE = 3;

    /**
     * Must be assigned in initViews. The base onCreate has already run initViews by the time the
     * mode is set below.
     */
    protected PullToRefreshListView listView;
    protected int pageIndex = 1;
    protected int pageSize = 10;
    /**
     * Tells the subclass which load is running, for example to show a progress dialog only on the
     * first load.
     */
    protected int loadMode = LOAD_FIRST;

    /**
     * Not attached here; a subclass must register it on listView.
     */
    protected PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMode = LOAD_REFRESH;
            pageIndex = 1;
            loadPage(pageIndex);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMode = LOAD_MORE;
            // Incremented before the request, so the response handler sees the page being loaded.
            // From page 3, a pull-up loads page 4.
            pageIndex++;
            loadPage(pageIndex);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listView != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 加载第 page 页（从 1 开始）
     */
    protected abstract void loadPage(int page);

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        if (listView != null) {
            // Also stops the pull-to-refresh spinner, so one dismissal call ends both kinds of
            // loading.
            listView.onRefreshComplete();
        }
    }
}
