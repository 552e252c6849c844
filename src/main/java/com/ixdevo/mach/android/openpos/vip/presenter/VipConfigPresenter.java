/*
 * Starts a VIP config load through CouponManager, with a bridge relaying the outcome to the view
 * listener given at construction. detach clears that listener so a late result goes nowhere.
 */
package com.ixdevo.mach.android.openpos.vip.presenter;

import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.vip.view.VipStatusListener;

public class VipConfigPresenter
{
    VipStatusListener listener;

    public VipConfigPresenter(VipStatusListener listener)
    {
        this.listener = listener;
    }

    public void detach()
    {
        listener = null;
    }

    public void loadVipConfig()
    {
        // Each call creates a new bridge, so repeated loads each report back separately.
        CouponManager.getInst().initVipConfig(new VipConfigCallbackBridge(this));
    }
}
