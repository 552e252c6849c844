/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text null
 * instead of passing null to Log.
 */
package com.ixdevo.mach.android.util;

import android.util.Log;

/**
 * 调试日志（android.util.Log）
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
