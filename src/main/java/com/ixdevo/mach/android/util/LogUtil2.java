/*
 * Offers logging entry points whose calls all end in empty methods. debug and info forward to the
 * static logDebug and logInfo, while error, logError and printException need an instance because
 * they forward to the instance method logException.
 */
package com.ixdevo.mach.android.util;

import java.io.FileOutputStream;

public class LogUtil2 {

    static FileOutputStream logFileStream = null;

    /**
     * All methods have empty bodies, so logging through this class produces no output.
     */
    public static void logInfo(String who, String log) {
    }

    public void logException(Exception e) {
    }

    public static void logDebug(String who, String log) {
    }

    public static void debug(String who, String log) {
        logDebug(who, log);
    }

    public static void info(String who, String log) {
        logInfo(who, log);
    }

    public void error(Exception e) {
        logException(e);
    }

    public void logError(Exception e) {
        logException(e);
    }

    public void printException(Exception e) {
        logException(e);
    }
}
