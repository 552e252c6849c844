/*
 * Converts density-independent and scale-independent sizes to pixels using the display metrics of
 * a Context or Resources. It also reads device identity data: the telephony device id, a
 * brand:model string and the first local IPv4 address. Every method is static and keeps no state,
 * so calls can come in any order.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 设备相关工具类
 */
public class DeviceUtil {

    /**
     * 单位转换dp -> px
     *
     * @param dp       需要转换的dp值
     * @return 返回转化好的px值
     */
    public static int dip2px(Context mContext, float dp) {
        // Alias for dpToPx; both return the same rounded int.
        return dpToPx(mContext, dp);
    }

    public static int dpToPx(Context mContext, float dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (density * dp + 0.5f);
    }

    /**
     * 单位转换dp -> px
     *
     * @param dp  需要转换的dp值
     * @return 返回转化好的px值
     */
    public static float dpToPxFloat(Resources res, float dp) {
        float density = res.getDisplayMetrics().density;
        // The same 0.5 offset is added, but the float is not truncated, so 3dp at density 1.5
        // returns 5.0 rather than 4.5.
        return (float) (density * dp + 0.5f);
    }

    /**
     * 单位转换sp -> px
     *
     * @param sp  需要转换的sp值
     * @return 返回转化好的px值
     */
    public static float spToPx(Resources res, float sp) {
        DisplayMetrics dm = res.getDisplayMetrics();
        // scaledDensity also includes the user's font-size setting, and the product is returned
        // without rounding.
        float scale = dm.scaledDensity;
        return scale * sp;
    }


    /**
     * 获取IMEI号
     */
    public static String getDeviceId(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 设备名称
     */
    public static String getSystemVersion(Context mContext) {
        StringBuilder sb = new StringBuilder();
        // The result has the form BRAND:MODEL, built from the Build constants.
        sb.append(android.os.Build.BRAND).append(":").append(android.os.Build.MODEL);
        return sb.toString();
    }

    /**
     * 查看当前设备本地ip地址
     */
    public static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first address, in interface and then address enumeration order,
                    // that is not loopback and whose text form is IPv4, so IPv6 addresses are
                    // skipped.
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("ipLookup", "获取本地ip地址失败");
            ex.printStackTrace();
        }
        // Reached when no interface holds a non-loopback IPv4 address or the enumeration throws,
        // so callers get an empty string and never null.
        return "";
    }
}
