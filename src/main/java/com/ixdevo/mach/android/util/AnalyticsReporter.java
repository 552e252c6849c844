/*
 * Builds LogInfo records for app events, Bluetooth failures, payments, network requests,
 * transactions and session boundaries. fillCommonInfo adds shared user, device, location and
 * channel fields to each record, which is then handed to LogHelper.insertAsync for storage. Only
 * trackEvent and trackBluetoothEvent also report to StatService. Every entry point does nothing
 * when the context is null or its key string is empty. Session-end records are inserted with a
 * LogUploadTrigger callback, which starts the periodic log upload in LogManager.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.stat.StatService;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.DB.log.LogHelper;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.LogInfo;
import com.ixdevo.mach.android.openpos.channel.ChannelHelper;

import org.json.JSONObject;

public class AnalyticsReporter {
    static String TAG = "LeposAnalysis";
    /**
     * Channel code cached after the first fillCommonInfo call and reused for every later record in
     * the process.
     */
    static String channelName;

    public static void trackEvent(Context context, String eventName) {
        if (context != null && !TextUtils.isEmpty(eventName)) {
            StatService.trackCustomEvent(context, eventName, new String[]{eventName});
            LogUtil2.logDebug(TAG, "eventName=" + eventName);
            LogInfo info = new LogInfo();
            info.setEvent_type(eventName);
            fillCommonInfo(info, context);
            LogHelper.getInstance().insertAsync(context.getContentResolver(), info, false);
        }
    }

    public static void trackBluetoothEvent(Context context, String eventName, String posSN, String blueFailMsg) {
        if (context != null && !TextUtils.isEmpty(eventName)) {
            StatService.trackCustomEvent(context, eventName, new String[]{eventName});
            LogUtil2.logDebug(TAG, "eventName=" + eventName);
            LogInfo info = new LogInfo();
            info.setEvent_type(eventName);
            info.setBlu_pos_sn(posSN);
            info.setBlu_pos_conn_fail_msg(blueFailMsg);
            fillCommonInfo(info, context);
            LogHelper.getInstance().insertAsync(context.getContentResolver(), info, false);
        }
    }

    public static void reportEvent(Context context, String eventName, String posSN, String blueFailMsg) {
        trackBluetoothEvent(context, eventName, posSN, blueFailMsg);
    }

    public static void trackPageEvent(Context context, String eventName) {
        trackEvent(context, eventName);
    }

    /**
     * Records the payment type as cid with ctype "topay", taking the order id and amount from the
     * application's current TransactionInfo. The amount is the cents value as text, so 1250
     * becomes "1250". No StatService event is sent.
     */
    public static void trackPayment(Context context, String paymentType) {
        if (context != null && !TextUtils.isEmpty(paymentType)) {
            TransactionInfo transInfo = MyApplication.getInstance().getTransactionInfo();
            LogUtil2.logDebug(TAG, "CID=" + paymentType);
            LogInfo info = new LogInfo();
            info.setCid(paymentType);
            info.setCtype("topay");
            info.setOrderid(transInfo.getBatchNo());
            info.setAmount(transInfo.getAmountCents() + "");
            fillCommonInfo(info, context);
            LogHelper.getInstance().insertAsync(context.getContentResolver(), info, false);
        }
    }

    /**
     * The recorded cost is finishTime minus the cost argument, so cost 1000 and finishTime 1350
     * give "350". The result is the error_code field of the response JSON; if the text is not JSON
     * or lacks error_code, the exception is printed and nothing is recorded.
     */
    public static void trackRequestResult(String url, long cost, long finishTime, String result) {
        try {
            trackRequest(MyApplication.getInstance(), url, String.valueOf(finishTime - cost), new JSONObject(result).getString("error_code"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only url must be non-empty; cost and result are passed into the record unchecked.
     */
    public static void trackRequest(Context context, String url, String cost, String result) {
        if (context != null && !TextUtils.isEmpty(url)) {
            LogUtil2.logDebug(TAG, String.format(" request event url %s cost %s  result %s", new Object[]{url, cost, result}));
            LogInfo info = new LogInfo();
            info.setOp(url);
            info.setResult(result);
            info.setCost(cost);
            fillCommonInfo(info, context);
            LogHelper.getInstance().insertAsync(context.getContentResolver(), info, false);
        }
    }

    /**
     * transType and transFail are stored unchecked; only eventName must be non-empty.
     */
    public static void trackTransaction(Context context, String eventName, String transType, String transFail) {
        if (context != null && !TextUtils.isEmpty(eventName)) {
            LogInfo info = new LogInfo();
            info.setEvent_type(eventName);
            info.setTrans_type(transType);
            info.setTrans_fail_info(transFail);
            LogUtil2.logDebug(TAG, String.format("Event name %s transType %s, transError %s", new Object[]{eventName, transType, transFail}));
            fillCommonInfo(info, context);
            LogHelper.getInstance().insertAsync(context.getContentResolver(), info, false);
        }
    }

    /**
     * Session boundaries use the event types on_start and on_end, linked to each other by the same
     * session UUID.
     */
    public static void trackSessionStart(Context context, String sessionUUID) {
        if (context != null && !TextUtils.isEmpty(sessionUUID)) {
            LogInfo info = new LogInfo();
            info.setEvent_type("on_start");
            info.setAccess_session_id(sessionUUID);
            fillCommonInfo(info, context);
            LogHelper.getInstance().insertAsync(context.getContentResolver(), info, false);
        }
    }

    /**
     * Unlike every other tracker here, this insert carries a LogUploadTrigger, so a successfully
     * stored session end schedules the repeating upload.
     */
    public static void trackSessionEnd(Context context, String sessionUUID) {
        if (context != null && !TextUtils.isEmpty(sessionUUID)) {
            LogInfo info = new LogInfo();
            info.setEvent_type("on_end");
            info.setAccess_session_id(sessionUUID);
            fillCommonInfo(info, context);
            LogHelper.getInstance().insertAsyncWithCallback(context.getContentResolver(), info, false, new LogUploadTrigger(context));
        }
    }

    /**
     * Reads user_name, session_id and merchant_id from the UserInfo preferences, using empty
     * strings when they are absent. It then adds version, app type, channel, GPS as
     * "latitude,longitude", device, IP, mobile, network type and a timestamp in yyyy-MM-dd
     * HH:mm:ss form.
     */
    private static void fillCommonInfo(LogInfo info, Context context) {
        if (info != null && context != null) {
            SharedPreferences sp = context.getSharedPreferences("UserInfo", 0);
            String uname = sp.getString("user_name", "");
            String session = sp.getString("session_id", "");
            info.setUname(uname);
            info.setSession_id(session);
            LogUtil2.logDebug(TAG, String.format("name %s", new Object[]{uname}));
            info.setVersion(String.valueOf(Device.DEVICE_VERSION));
            info.setApp_type("LePOS");
            if (channelName == null) {
                channelName = ChannelHelper.getChannelCode(context);
            }
            LogUtil2.logDebug(TAG, "channel name=" + channelName);
            info.setChannel_name(channelName);
            info.setGps(LocationUtil.getLatitude() + "," + LocationUtil.getLongitude());
            info.setDevice_id(DeviceUtil.getDeviceId(context));
            info.setDevice_info("Android:" + DeviceUtil.getSystemVersion(context));
            info.setIp(DeviceUtil.getIpAddress());
            info.setMobile(DialogUtil.getMobile(context));
            info.setTime(DialogUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
            info.setNetwork_type(DialogUtil.getNetworkType(context));
            info.setMerchantid(sp.getString("merchant_id", ""));
            // Province and city lookups are guarded separately, so a failure there leaves those
            // fields unset but still lets the record be stored.
            try {
                info.setProvince(LocationUtil.getProvince());
                info.setCity(LocationUtil.getCity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
