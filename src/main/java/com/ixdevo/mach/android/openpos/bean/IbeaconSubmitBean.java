/*
 * Identifies one iBeacon by its type and serial number, both public strings.
 */
package com.ixdevo.mach.android.openpos.bean;

public class IbeaconSubmitBean {
    public String IBeaconType;
    public String SN;
}
