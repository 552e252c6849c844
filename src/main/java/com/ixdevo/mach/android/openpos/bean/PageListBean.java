/*
 * Reply holding a list of IbeaconH5Page entries plus a deviceType, a nickName and a wxStatus
 * string, all read-only; data may be null when absent.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class PageListBean extends BaseBean {
    private List<IbeaconH5Page> data;
    private String deviceType;
    private String nickName;
    private String wxStatus;

    public List<IbeaconH5Page> getData() {
        return data;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getWxStatus() {
        return wxStatus;
    }
}
