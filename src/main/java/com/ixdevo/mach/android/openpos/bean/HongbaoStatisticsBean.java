/*
 * Reply with two count strings, gived and total, next to the BaseBean fields; neither is parsed
 * here.
 */
package com.ixdevo.mach.android.openpos.bean;

public class HongbaoStatisticsBean extends BaseBean {
    private String gived;
    private String total;

    public String getGived() {
        return gived;
    }

    public String getTotal() {
        return total;
    }
}
