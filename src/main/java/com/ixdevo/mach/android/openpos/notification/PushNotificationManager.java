/*
 * Tracks received push messages in a static list, mirrors the list's size onto the launcher icon
 * badge, and posts a system notification per push. receivePush adds a push, updates the badge and
 * posts a notification whose id is the push's parsed f_id; that notification starts the launcher
 * or home screen with the id as an extra. selectPush later looks the id up to set currentPush, and
 * dismissPush removes one push (or all), cancels its notification, opens its app address and
 * reports the click to the server.
 */
package com.ixdevo.mach.android.openpos.notification;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.push.PushNotificationBean;
import com.ixdevo.mach.android.util.c.ApiClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class PushNotificationManager {

    /**
     * Pushes received and not yet dismissed; its size is the badge count.
     */
    private static ArrayList<PushNotificationBean> pushList = new ArrayList<PushNotificationBean>();

    /**
     * The push picked by selectPush, or null when the given id matched nothing.
     */
    private static PushNotificationBean currentPush = null;

    public static PushNotificationBean getCurrentPush() {
        return currentPush;
    }

    /**
     * A pushID of -1 leaves currentPush as it was; any other id either selects the first stored
     * push whose f_id parses to it or sets currentPush to null.
     */
    public static void selectPush(int pushID) {
        Log.e("LePosPush", "pushCheck >>> pushID " + pushID);
        if (pushID != -1 && pushList != null) {
            for (PushNotificationBean bean : pushList) {
                if (pushID == Integer.parseInt(bean.getF_id())) {
                    currentPush = bean;
                    return;
                }
            }
            currentPush = null;
        }
    }

    /**
     * A null bean clears all stored pushes, the badge and every notification. Otherwise only that
     * push is removed, its notification cancelled by its parsed id, its app address opened and the
     * click reported; any exception along the way is caught and logged.
     */
    public static void dismissPush(Context context, PushNotificationBean bean) {
        try {
            if (bean == null) {
                pushList.clear();
                updateBadge(context);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancelAll();
            } else {
                pushList.remove(bean);
                updateBadge(context);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(Integer.parseInt(bean.getF_id()));
                AppNavigator.getInstance().openAppAddress(context, bean.getF_app_address());
                // The report's outcome is only logged by PushCallback.
                ApiClient.getService(Device.PUSH).reportPushClicked(bean.getF_id(), new PushCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void receivePush(Context context, PushNotificationBean bean) {
        Log.e("LePosPush", "LePosPush >>> onPushRecieve ");
        try {
            // The push is stored before the badge update so the count includes it; e.g. two stored
            // pushes plus this one gives a badge of 3.
            pushList.add(bean);
            updateBadge(context);
            // The notification id is the parsed f_id, so a second push with the same f_id replaces
            // the shown notification while both stay in pushList.
            showNotification(context, bean.getTitle(), bean.getContant(), Integer.parseInt(bean.getF_id()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateBadge(Context context) {
        // An empty list removes the badge instead of showing zero.
        if (pushList != null && pushList.size() > 0)
            ShortcutBadger.applyCount(context, pushList.size());
        else
            ShortcutBadger.removeCount(context);
    }

    private static void showNotification(Context context, String title, String contant, int id) {

        Log.e("LePosPush", "LePosPush >>> sendNotification ");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification n;

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context.getApplicationContext());
        nb.setContentTitle(title).setContentText(contant).setTicker(title).setWhen(System.currentTimeMillis()).setPriority(1).setOngoing(false).setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.icon_notification_app_log);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(contant);
        style.setBigContentTitle(title);
        nb.setStyle(style);

        Intent intent = new Intent();

        // Before the app has started, the tap goes to the launcher activity; afterwards to the
        // home activity.
        if (!AppNavigator.getInstance().isAppStarted()) {
            intent.setComponent(new ComponentName(AppNavigator.PACKAGE_NAME, AppNavigator.LAUNCHER_ACTIVITY));
        } else {
            intent.setComponent(new ComponentName(AppNavigator.PACKAGE_NAME, AppNavigator.HOME_ACTIVITY));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The notification id rides along as PUSH_ID.
        intent.putExtra("PUSH_ID", id);

        // Using the id as request code gives each push its own PendingIntent; with a shared code,
        // FLAG_UPDATE_CURRENT would overwrite the earlier notification's PUSH_ID extra.
        PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        nb.setContentIntent(pi);

        n = nb.build();
        // Removes the notification once the user taps it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(id, n);
    }

    // Reads OP_POST_NOTIFICATION through reflection, as it is hidden from the public SDK.
    static boolean isNotificationEnabled(Context context) {

        AppOpsManager mAppOps;
        // Stays false below KitKat and whenever any reflective step throws, so false means
        // disabled or undetermined.
        boolean notificationEnabled = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;

                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE,
                        String.class});

                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Enabled only when the app op check returns MODE_ALLOWED for this app's uid and
                // package.
                notificationEnabled = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return notificationEnabled;
    }
    
    /**
     * Cancels the shown notifications but leaves pushList and the badge count as they are.
     */
    public static void clearAll(Context context)
    {
    	NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
}
