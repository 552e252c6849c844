/*
 * Keeps the current login tag in a static field; set also passes it to AnalyticsUtil.setAccount.
 */
package com.ixdevo.mach.android.util;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 当前登录标识：登录机具号_用户名（用于统计与崩溃报告）
 */
public class LoginTag {
    private static String tag;

    public static void set(String value) {
        tag = value;
        AnalyticsUtil.setAccount(value);
    }

    public static String get() {
        return tag;
    }
}
