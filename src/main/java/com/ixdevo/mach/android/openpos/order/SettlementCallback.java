/*
 * Receives the settlement query result. A successful response stores its data list on the fragment
 * and redraws the list. A failed response or a request error instead shows the empty state and
 * stops the pull-to-refresh indicator.
 */
package com.ixdevo.mach.android.openpos.order;

import com.ixdevo.mach.android.openpos.bean.settlement.RespSettlementBean;
import com.ixdevo.mach.android.util.c.JsonCallback;

/**
 * 结算数据请求回调
 */
class SettlementCallback extends JsonCallback<RespSettlementBean>
{
    final SettleCenterFragment fragment;

    SettlementCallback(SettleCenterFragment settleCenterFragment)
    {
        super();
        fragment = settleCenterFragment;
    }

    @Override
    public void onSuccess(RespSettlementBean resp)
    {
        if (resp.isSucceed())
        {
            fragment.settlementList = resp.getData();
            fragment.refreshList();
        }
        else
        {
            fragment.showEmptyState(true);
            fragment.mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onError(int status, String res)
    {
        fragment.showEmptyState(true);
        fragment.mPtrFrameLayout.refreshComplete();
    }
}
