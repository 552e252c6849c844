/*
 * Handler for the location hint dialog; only message 1 acts, and all other messages are ignored.
 */
package com.ixdevo.mach.android.openpos.income;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

/**
 * "无法获取位置" dialog: the first button (what 1) opens the system location settings.
 */
class LocationHintCallback extends Handler {
    final ShangHuiBaoActivity activity;

    LocationHintCallback(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // startActivity throws when no app handles the settings action. The exception is only
            // printed, and the user stays on the current screen.
            try {
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
