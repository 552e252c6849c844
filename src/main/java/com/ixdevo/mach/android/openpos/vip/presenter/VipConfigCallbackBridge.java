/*
 * Forwards VipConfigListener results to the VipStatusListener the presenter holds at the moment of
 * the call. Because presenter.listener is read on each call, results that arrive after detach are
 * dropped.
 */
package com.ixdevo.mach.android.openpos.vip.presenter;

import com.ixdevo.mach.android.openpos.vip.Model.VipConfigListener;

class VipConfigCallbackBridge implements VipConfigListener
{
    final VipConfigPresenter presenter;

    VipConfigCallbackBridge(VipConfigPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onConfigLoaded(boolean isVipOpen, boolean isVip, boolean isOutdate, boolean hasNewVoucher)
    {
        if (presenter.listener != null)
            presenter.listener.onConfigLoaded(isVipOpen, isVip, isOutdate, hasNewVoucher);
    }

    @Override
    public void onConfigFailed(String errorMsg)
    {
        // A failure reaches the view as a load with all four flags false, and the error message is
        // not passed on.
        if (presenter.listener != null)
            presenter.listener.onConfigLoaded(false, false,false,false);
    }
}
