/*
 * Lazily creates one shared QposDriver, which passes the name "QposDriver" to ReaderDriver.
 */
package com.ixdevo.mach.android.mpos.driver.qpos;

import com.ixdevo.mach.android.mpos.driver.ReaderDriver;

/**
 * Driver of the QPOS Bluetooth reader.
 */
public class QposDriver extends ReaderDriver {
    private static QposDriver instance;

    private QposDriver() {
        super("QposDriver");
    }

    /**
     * Takes no Context, and is synchronized so that concurrent first calls still create only one
     * instance.
     */
    public static synchronized QposDriver getInstance() {
        if (instance == null) {
            instance = new QposDriver();
        }
        return instance;
    }
}
