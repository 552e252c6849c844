package com.ixdevo.mach.android.util;

import java.io.FileOutputStream;

public class LogUtil2 {

    static FileOutputStream logFileStream = null;

    /**
     * All three methods have empty bodies, so logging through this class produces no output.
     */
    public static void logInfo(String who, String log) {
    }

    public void logException(Exception e) {
    }

    public static void logDebug(String who, String log) {
    }
}
