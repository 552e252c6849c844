/*
 * Callback for a VIP config load: the first method carries the four flags, the second an error
 * message.
 */
package com.ixdevo.mach.android.openpos.vip.Model;

public interface VipConfigListener
{
    void onConfigLoaded(boolean isVipOpen, boolean isVip, boolean isOutdate, boolean hasNewVoucher);
    void onConfigFailed(String errorMsg);
}
