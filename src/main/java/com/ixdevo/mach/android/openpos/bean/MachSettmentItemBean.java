/*
 * One settlement period: start and end times and the settled amount, all read-only strings with no
 * parsing or checks here.
 */
package com.ixdevo.mach.android.openpos.bean;

public class MachSettmentItemBean {
    private String end_time;
    private String settlement_amount;
    private String start_time;

    public String getEnd_time() {
        return end_time;
    }

    public String getSettlement_amount() {
        return settlement_amount;
    }

    public String getStart_time() {
        return start_time;
    }
}
