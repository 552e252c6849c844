// Stand-in for SmartRefreshLayout's RefreshLayout interface.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setFooterInsetStart(float dp);

    RefreshLayout setFooterHeight(float dp);

    RefreshLayout finishRefresh(int delayed);
}
