// Stand-in for the Baidu push SDK's PushManager: no push service here, it only records what the app asked for.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static String apiKey;
    private static boolean started;
    private static CustomPushNotificationBuilder notificationBuilder;

    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.apiKey = apiKey;
        started = true;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static boolean isStarted() {
        return started;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static CustomPushNotificationBuilder getNotificationBuilder() {
        return notificationBuilder;
    }
}
