/*
 * Lazily creates one shared JhlDriver, which passes the name "JhlDriver" to ReaderDriver.
 */
package com.ixdevo.mach.android.mpos.driver.jhl;

import android.content.Context;

import com.ixdevo.mach.android.mpos.driver.ReaderDriver;

/**
 * Driver of the Jhl Bluetooth reader.
 */
public class JhlDriver extends ReaderDriver {
    private static JhlDriver instance;

    private JhlDriver() {
        super("JhlDriver");
    }

    /**
     * Synchronized so that two threads making the first call at once still get one instance; every
     * later call returns that same object.
     */
    public static synchronized JhlDriver getInstance(Context context) {
        if (instance == null) {
            instance = new JhlDriver();
        }
        return instance;
    }
}
