/*
 * Request for a card check. It holds the amount, device and encryption settings, the order and
 * pinpad ids, and track 2 and 3 data, all as Strings with getters and setters. encryptType can be
 * set from either an int or a String.
 */
package com.ixdevo.mach.android.openpos.bean.mgccardbean;

public class CheckCardAuthBean {
    private String amount;
    /**
     * The field is spelled app_tyep, and its getter and setter keep that spelling.
     */
    private String app_tyep;
    private String deviceType;
    private String diffuseFactor;
    private String encryptType;
    private String orderID;
    private String pinpadID;
    private String track2;
    private String track3;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApp_tyep() {
        return app_tyep;
    }

    public void setApp_tyep(String app_tyep) {
        this.app_tyep = app_tyep;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDiffuseFactor() {
        return diffuseFactor;
    }

    public void setDiffuseFactor(String diffuseFactor) {
        this.diffuseFactor = diffuseFactor;
    }

    public String getEncryptType() {
        return encryptType;
    }

    /**
     * The int overload turns the number into text with String.valueOf, so setEncryptType(3) stores
     * "3". A call with an int argument picks this overload.
     */
    public void setEncryptType(int encryptType) {
        this.encryptType = String.valueOf(encryptType);
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPinpadID() {
        return pinpadID;
    }

    public void setPinpadID(String pinpadID) {
        this.pinpadID = pinpadID;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    /**
     * The String overload stores the value as given, including null. A null argument can only pick
     * this overload, since an int cannot be null.
     */
    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }
}
