/*
 * Writes a single int into a named private SharedPreferences file.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {
    /**
     * 保存整型值到指定的 SharedPreferences
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveInt(Context context, String key, int value, String PREF_NAME) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously and blocks the caller until the value is stored, unlike
        // apply().
        sp.edit().putInt(key, value).commit();
    }
}
