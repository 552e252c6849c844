/*
 * One recipient of an envelope: amount, time received, mobile, status and user id. All are
 * read-only strings, with no setters and no parsing here.
 */
package com.ixdevo.mach.android.openpos.bean;

public class HongbaoSendRecordUserBean {
    private String amount;
    private String getTime;
    private String mobile;
    private String status;
    private String userID;

    public String getAmount() {
        return amount;
    }

    public String getGetTime() {
        return getTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus() {
        return status;
    }

    public String getUserID() {
        return userID;
    }
}
