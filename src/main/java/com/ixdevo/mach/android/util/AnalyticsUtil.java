/*
 * Keeps the analytics account, which is also reported to Bugly as the crash user id, and schedules
 * upload of local logs through LogManager.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 统计账号与待上传统计日志
 */
public class AnalyticsUtil {
    /**
     * The application context is used when available, so the static field does not hold an
     * activity. flush does nothing until initAnalytics has set it.
     */
    private static Context appContext;
    private static String account;

    public static void initAnalytics(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 统计账号：登录机具号_用户名
     */
    public static void setAccount(String acc) {
        account = acc;
        CrashReport.setUserId(acc);
    }

    public static void registerUser(String acc) {
        setAccount(acc);
    }

    public static String getAccount() {
        return account;
    }

    /**
     * 安排上传本地统计日志（崩溃时调用）
     */
    public static void flush() {
        if (appContext != null) {
            LogManager.scheduleLogUpload(appContext);
        }
    }
}
