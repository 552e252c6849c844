package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

/** The swipe-coupon tasks: result "0" success, else msg tells why. */
public class SwipeCouponTaskResponse {
    public String result;
    public String msg;
    public List<SwipeCouponTaskBean> list;

    public boolean isSuccess() {
        return "0".equals(result);
    }
}
