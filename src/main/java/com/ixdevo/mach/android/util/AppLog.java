/*
 * Thin wrappers over android.util.Log.
 */
package com.ixdevo.mach.android.util;

import android.util.Log;

/**
 * 调试日志（android.util.Log）；各条日志即时写出，没有缓冲
 */
public class AppLog {
    private static final String TAG = "AppLog";

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * 记录当前调用位置的错误（用于 catch 块）
     */
    public void logError() {
        // The new Throwable makes the log carry the caller's stack trace.
        Log.e(TAG, "error", new Throwable());
    }

    /**
     * 日志不缓冲，无需写出
     */
    public void flush() {
    }
}
