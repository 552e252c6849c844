// Stand-in for the lepos SDK's DeviceStateUtil: the saved reader address and the reader's response frames.
package com.ixdevo.android.lepos.device;

import android.content.Context;

public class DeviceStateUtil {
    private static final String PREFS = "UserInfo";
    private static final String KEY_ADDRESS = "leposDeviceAddress";

    public static void setDeviceAddress(Context context, String address) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ADDRESS, address).apply();
    }

    public static String getDeviceAddress(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ADDRESS, "");
    }

    /** The MAC of the reader the app chose to bind ("" when none is bound): the address linked from then on. */
    public static void setDeviceState(Context context, String mac) {
        if (!mac.isEmpty()) {
            setDeviceAddress(context, mac);
        }
    }

    /** The status byte of a response frame (hex): the third byte; 0 means success. */
    public static int getResponseStatus(String hexFrame) {
        return Integer.parseInt(hexFrame.substring(4, 6), 16);
    }

    /** Check value of hex data: the 16-bit sum of its bytes, as 4 hex characters. */
    public static String calcCheckValue(String hexData) {
        int sum = 0;
        for (int i = 0; i + 1 < hexData.length(); i += 2) {
            sum += Integer.parseInt(hexData.substring(i, i + 2), 16);
        }
        return String.format("%04X", sum & 0xFFFF);
    }
}
