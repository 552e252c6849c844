/*
 * View-side callback that receives the four VIP flags once a config load ends.
 */
package com.ixdevo.mach.android.openpos.vip.view;

public interface VipStatusListener
{
    void onConfigLoaded(boolean isVipOpen, boolean isVip, boolean isOutdate, boolean hasNewVoucher);
}
