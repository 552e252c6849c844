// Stand-in for the Baidu push SDK's PushManager: no push service here. startWork binds at once, as the
// service answers: it broadcasts the bind result (the ids of this installation) to the app's
// PushMessageReceiver. The messages themselves reach the receiver as the service's broadcasts
// (PushMessageReceiver.ACTION_MESSAGE, extra message_string; a notification the service shows itself:
// ACTION_NOTIFICATION_ARRIVED, extras title, description, custom_content) to the channel id given here.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class PushManager {
    private static String apiKey;
    private static boolean started;
    private static CustomPushNotificationBuilder notificationBuilder;
    /** the service's ids of this installation */
    private static final String USER_ID = String.valueOf(100000000000L + new Random().nextInt(Integer.MAX_VALUE));
    private static final String CHANNEL_ID = String.valueOf(3000000000000000000L + new Random().nextInt(Integer.MAX_VALUE));

    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.apiKey = apiKey;
        started = true;
        Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        bind.setPackage(context.getPackageName());
        bind.putExtra("method", "method_bind");
        bind.putExtra("error_msg", 0);
        bind.putExtra("app_id", "stand-in-" + context.getPackageName());
        bind.putExtra("user_id", USER_ID);
        bind.putExtra("channel_id", CHANNEL_ID);
        bind.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(bind);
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
