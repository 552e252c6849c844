/*
 * A bound device as a pinpad id plus a uuid, both read-only strings.
 */
package com.ixdevo.mach.android.openpos.bean;

public class MachBindDevieItem {
    private String pinpad_id;
    private String uuid;

    public String getPinpad_id() {
        return pinpad_id;
    }

    public String getUuid() {
        return uuid;
    }
}
