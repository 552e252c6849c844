/*
 * Maps the install channel name stored in the app manifest's meta-data to a numeric code string.
 * getInstallChannel reads the "InstallChannel" entry and falls back to the key "官网" when the
 * package lookup fails. getChannelCode then looks that name up in the static channelCodes table.
 */
package com.ixdevo.mach.android.openpos.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class ChannelHelper {

    /**
     * Keys are channel display names and values are their code strings, running from 0 to 30 with
     * gaps at 17, 23 to 25 and 29.
     */
    public static Map<String, String> channelCodes = new HashMap<String, String>();

    static {
        channelCodes.put("官网", "0");
        channelCodes.put("安卓市场", "1");
        channelCodes.put("奇虎360助手", "2");
        channelCodes.put("应用宝", "3");
        channelCodes.put("vivo手机助手", "4");
        channelCodes.put("百度手机助手", "5");
        channelCodes.put("豌豆荚", "6");
        channelCodes.put("机锋市场", "7");
        channelCodes.put("安智市场", "8");
        channelCodes.put("应用汇", "9");
        channelCodes.put("联想助手", "10");
        channelCodes.put("魅族助手", "11");
        channelCodes.put("华为手机助手", "12");
        channelCodes.put("oppo手机助手", "13");
        channelCodes.put("小米手机助手", "14");
        channelCodes.put("百度91助手", "15");
        channelCodes.put("通用", "16");
        channelCodes.put("googleplay", "18");
        channelCodes.put("金立易用汇", "19");
        channelCodes.put("搜狗市场", "20");
        channelCodes.put("乐视", "21");
        channelCodes.put("应用宝马甲包", "22");
        channelCodes.put("头条信息流", "26");
        channelCodes.put("百度信息流", "27");
        channelCodes.put("OPPO信息流", "28");
        channelCodes.put("应用宝广点通", "30");
    }

    public static String getChannelCode(Context context) {
        // Returns null when the manifest names a channel missing from the table or has no
        // InstallChannel entry.
        return channelCodes.get(getInstallChannel(context));
    }

    public static String getInstallChannel(Context ctx) {
        String promotionChannel;
        try {
            ApplicationInfo appinfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle b = appinfo.metaData;
            // Returns whatever string the meta-data holds, or null if the key is absent; mapping
            // to a code happens in getChannelCode.
            promotionChannel = b.getString("InstallChannel");
            return promotionChannel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // This fallback applies only when the package itself cannot be found, and it maps to
            // code "0".
            promotionChannel = "官网";
            return promotionChannel;
        }
    }

    public static boolean isSupported(Context context) {
        // Ignores the context and reports support in every case.
        return true;
    }

}
