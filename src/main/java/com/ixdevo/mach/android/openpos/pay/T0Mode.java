/*
 * Maps settlement mode keys to T1 (0) and T0 (1).
 */
package com.ixdevo.mach.android.openpos.pay;

public enum T0Mode {

    T1(0),          // T1起结
    T0(1);          // T0起结

    private int key;

    T0Mode(int key) {

        this.key = key;
    }

    public int getKey() {

        return key;
    }

    public static T0Mode getT0Mode(int key) {

        // Unknown keys fall back to T0; for example key 2 returns T0.
        for (T0Mode mode : T0Mode.values()) {

            if (key == mode.getKey()) {

                return mode;
            }
        }

        return T0Mode.T0;
    }
}
