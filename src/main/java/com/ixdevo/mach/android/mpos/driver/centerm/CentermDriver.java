/*
 * Lazily creates one shared CentermDriver, which passes the name "CentermDriver" to ReaderDriver.
 */
package com.ixdevo.mach.android.mpos.driver.centerm;

import android.content.Context;

import com.ixdevo.mach.android.mpos.driver.ReaderDriver;

/**
 * Driver of the Centerm Bluetooth reader.
 */
public class CentermDriver extends ReaderDriver {
    private static CentermDriver instance;

    private CentermDriver() {
        super("CentermDriver");
    }

    /**
     * Synchronized so that two threads making the first call at once still get one instance; every
     * later call returns that same object.
     */
    public static synchronized CentermDriver getInstance(Context context) {
        if (instance == null) {
            instance = new CentermDriver();
        }
        return instance;
    }
}
