/*
 * Mutable status record for one pinpad: id, serial number and status each have a getter and a
 * setter, while macAddress has only a setter; all values are kept as unparsed strings.
 */
package com.ixdevo.mach.android.openpos.bean;

public class BlutoothStatueBean {
    private String pinpadid;
    private String pinpadsn;
    private String status;
    private String macAddress;

    public String getPinpadid() {
        return pinpadid;
    }

    public void setPinpadid(String pinpadid) {
        this.pinpadid = pinpadid;
    }

    public String getPinpadsn() {
        return pinpadsn;
    }

    public void setPinpadsn(String pinpadsn) {
        this.pinpadsn = pinpadsn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
