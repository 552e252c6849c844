/*
 * Describes one iBeacon device and derives its status from wxStatus. isWxStatusActive,
 * isWxDeviceConfigure and getWxStatusText all build on the same null and value checks, so the two
 * flags and the text always agree. clone returns a shallow copy; since the fields are Strings or a
 * boolean, the copy shares no mutable state with the original.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/**
 * 一台 iBeacon 设备（iBeacon / 商惠宝）。
 * wxStatus：0 未激活，3 待配通，其余为已激活并配通。
 */
public class IbeaconBean implements Serializable, Cloneable {
    private String IBeaconType;
    private String nickName;
    private String SN;
    private String UUID;
    private String deviceType;
    private String wxStatus;
    private boolean isChecked;

    public String getIBeaconType() {
        return IBeaconType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSN() {
        return SN;
    }

    public String getUUID() {
        return UUID;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getWxStatus() {
        return wxStatus;
    }

    public void setWxStatus(String wxStatus) {
        this.wxStatus = wxStatus;
    }

    public boolean isWxStatusActive() {
        // Null counts as inactive, just as "0" does; every other value, "3" included, counts as
        // active.
        return wxStatus != null && !"0".equals(wxStatus);
    }

    public boolean isWxDeviceConfigure() {
        // True only for active values other than "3": for example, "1" gives true, while "3", "0"
        // and null give false.
        return isWxStatusActive() && !"3".equals(wxStatus);
    }

    public String getWxStatusText() {
        if (!isWxStatusActive()) {
            return "未激活";
        } else if ("3".equals(wxStatus)) {
            return "待配通";
        }
        return "已激活";
    }

    public boolean getisChecked() {
        return isChecked;
    }

    public void setisChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public IbeaconBean clone() {
        try {
            return (IbeaconBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable; wrapping the exception keeps
            // a checked exception out of clone's signature.
            throw new AssertionError(e);
        }
    }
}
