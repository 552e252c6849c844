/*
 * Connects the refresh layout to the order fragment: each pull calls loadNextPage, and the
 * fragment ends the refresh itself.
 */
package com.ixdevo.mach.android.openpos.order;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉时查询更早的一段（每段约 90 天）交易记录，查询结束后 refreshOrderList 收起刷新头。
 */
class OrderRefreshListener implements OnRefreshListener {
    final OrderCenterFragment fragment;

    OrderRefreshListener(OrderCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        fragment.loadNextPage();
    }
}
