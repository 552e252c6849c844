/*
 * Finds the merchant id for the running app, trying the merchant info's id first and falling back
 * to MachInfo's merchant number. hasMerchantId reports whether either one is non-empty.
 * resolveMerchantId returns the value it finds, or "" after logging an error.
 */
package com.ixdevo.mach.android.util;

import android.text.TextUtils;
import android.util.Log;

import com.ixdevo.mach.android.openpos.MyApplication;

public class MerchantIdHelper {
    /**
     * 检查是否有商户ID
     *
     * @param appContext 应用上下文
     * @return true表示有商户ID
     */
    public static boolean hasMerchantId(MyApplication appContext) {
        String mid = appContext.getMerchantInfo().getMerchant_id();
        // TextUtils.isEmpty treats null and "" alike, so either one falls through to the MachInfo
        // value.
        if (TextUtils.isEmpty(mid)) {
            mid = appContext.getMachInfo().getMerchantNo();
        }
        if (TextUtils.isEmpty(mid)) {
            Log.e("BaiDaOnlineService", "merchantId is null");
            return false;
        }
        return true;
    }

    /**
     * 解析商户ID
     *
     * @param appContext 应用上下文
     * @return 商户ID字符串
     */
    public static String resolveMerchantId(MyApplication appContext) {
        String mid = appContext.getMerchantInfo().getMerchant_id();
        if (TextUtils.isEmpty(mid)) {
            mid = appContext.getMachInfo().getMerchantNo();
        }
        if (TextUtils.isEmpty(mid)) {
            Log.e("BaiDaOnlineService", "merchantId is null");
            mid = "";
        }
        return mid;
    }
}
