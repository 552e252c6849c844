/*
 * Groups a merchant's profile, limit details and commission into one object; any of the three can
 * be null if it is absent.
 */
package com.ixdevo.mach.android.openpos.bean;

public class MerchantDataAndLimitBean {
    private MerchantDataBean info;
    private LimitDetailBean limit;
    private MyCommissionBean mycommission;

    public MerchantDataBean getInfo() {
        return info;
    }

    public LimitDetailBean getLimit() {
        return limit;
    }

    public MyCommissionBean getMycommission() {
        return mycommission;
    }
}
