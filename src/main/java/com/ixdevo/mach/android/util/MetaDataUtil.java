/*
 * Reads a value from this app's own manifest meta-data as a string, and stores the push-bound flag
 * in the UserInfo shared preferences.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * AndroidManifest 中 meta-data 的读取，及推送绑定状态
 */
public class MetaDataUtil {
    private static final String PREFS = "UserInfo";
    private static final String KEY_PUSH_BOUND = "push_bound";

    /**
     * @return meta-data 的值，没有时为 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data == null) {
                return null;
            }
            Object value = data.get(key);
            // Non-string values are converted, so an integer 5 comes back as "5". A missing key,
            // an absent meta-data block or a failed package lookup all give null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaValue(Context context, String key) {
        return getMetaData(context, key);
    }

    public static void setPushBound(Context context, boolean bound) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PUSH_BOUND, bound).apply();
    }
}
