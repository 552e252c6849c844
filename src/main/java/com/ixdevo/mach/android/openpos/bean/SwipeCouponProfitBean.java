package com.ixdevo.mach.android.openpos.bean;

/** What the merchant's invitations earned: result "0" success, else msg tells why. */
public class SwipeCouponProfitBean {
    public String result;
    public String msg;
    public String recommendCount;
    /** yuan, whole */
    public String recommendAmount;

    public boolean isSuccess() {
        return "0".equals(result);
    }
}
