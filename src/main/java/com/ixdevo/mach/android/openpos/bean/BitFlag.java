/*
 * Wraps a single flag string, flagStr_10, which is readable only through its getter.
 */
package com.ixdevo.mach.android.openpos.bean;

public class BitFlag {
    private String flagStr_10;

    public String getFlagStr_10() {
        return flagStr_10;
    }
}
