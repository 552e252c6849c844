/*
 * Connects pull-to-refresh to the fragment. A pull is allowed only while isTodayT0 is set, and a
 * started refresh reloads data with empty from and to dates.
 */
package com.ixdevo.mach.android.openpos.order;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 刷新处理
 */
class SettleRefreshHandler implements PtrHandler
{
    final SettleCenterFragment fragment;

    SettleRefreshHandler(SettleCenterFragment settleCenterFragment)
    {
        fragment = settleCenterFragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1)
    {
        return fragment.isTodayT0 ? true : false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout)
    {
        fragment.loadData(fragment.isTodayT0, "", "");
    }
}
