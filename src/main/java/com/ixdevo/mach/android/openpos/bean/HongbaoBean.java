/*
 * One red envelope as listed: amount, creation time, envelope id and name, published and total
 * counts, status and linked iBeacons. All of these are read-only strings or a list.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class HongbaoBean implements java.io.Serializable {
    private String amount;
    private String createTime;
    private String envelop;
    private String envelopName;
    private List<IbeaconBean> ibeacons;
    private String pubCount;
    private String status;
    private String totalCount;
    /**
     * The only public, writable field; it starts as false, and no getter or setter wraps it.
     */
    public boolean isChecked;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEnvelop() {
        return envelop;
    }

    public String getEnvelopName() {
        return envelopName;
    }

    public List<IbeaconBean> getIbeacons() {
        return ibeacons;
    }

    public String getPubCount() {
        return pubCount;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalCount() {
        return totalCount;
    }
}
