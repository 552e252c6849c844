/*
 * Lazily creates one shared XgdDriver, which passes the name "XgdDriver" to ReaderDriver.
 */
package com.ixdevo.mach.android.mpos.driver.xgd;

import android.content.Context;

import com.ixdevo.mach.android.mpos.driver.ReaderDriver;

/**
 * Driver of the Xgd Bluetooth reader.
 */
public class XgdDriver extends ReaderDriver {
    private static XgdDriver instance;

    private XgdDriver() {
        super("XgdDriver");
    }

    /**
     * Synchronized so that two threads making the first call at once still get one instance; every
     * later call returns that same object.
     */
    public static synchronized XgdDriver getInstance(Context context) {
        if (instance == null) {
            instance = new XgdDriver();
        }
        return instance;
    }
}
