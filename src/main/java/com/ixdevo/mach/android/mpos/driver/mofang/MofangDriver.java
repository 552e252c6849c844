/*
 * Lazily creates one shared MofangDriver, which passes the name "MofangDriver" to ReaderDriver.
 */
package com.ixdevo.mach.android.mpos.driver.mofang;

import android.content.Context;

import com.ixdevo.mach.android.mpos.driver.ReaderDriver;

/**
 * Driver of the Mofang Bluetooth reader.
 */
public class MofangDriver extends ReaderDriver {
    private static MofangDriver instance;

    private MofangDriver() {
        super("MofangDriver");
    }

    /**
     * Synchronized so that two threads making the first call at once still get one instance; every
     * later call returns that same object.
     */
    public static synchronized MofangDriver getInstance(Context context) {
        if (instance == null) {
            instance = new MofangDriver();
        }
        return instance;
    }
}
