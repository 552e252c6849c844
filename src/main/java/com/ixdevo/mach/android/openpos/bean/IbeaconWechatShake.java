/*
 * Two public strings name one device by type and serial number; Serializable, so it can be passed
 * whole.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/**
 * 摇一摇页面要绑定/解绑的一台设备，由设备选择页面通过 "ibeacons" 返回。
 */
public class IbeaconWechatShake implements Serializable {
    public String IBeaconType;
    public String SN;
}
