/*
 * Callbacks used by XListView. Only onLoadMore is called by the list itself.
 */
package com.ixdevo.mach.android.widget.listview;

/**
 * XListView 的加载回调
 */
public interface XListViewListener {
    void onRefresh();

    void onLoadMore();
}
