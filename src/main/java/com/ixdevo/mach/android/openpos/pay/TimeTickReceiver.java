/*
 * Receives the system per-minute tick for a BasePayActivity and calls onT0Enable at 08:00 and
 * onT0Disable at 22:00 local time.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class TimeTickReceiver extends BroadcastReceiver {

    final BasePayActivity owner;
    TimeTickReceiver(BasePayActivity owner) {

        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Other actions are ignored.
        if (Intent.ACTION_TIME_TICK.equals(action)) {

            try {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Only an exact minute match fires. If the receiver is unregistered during that
                // minute because the activity is stopped, the call is missed until the next day.
                if (hour == 8 && minute == 0) {
                    owner.onT0Enable();
                }
                if (hour == 22 && minute == 0) {
                    owner.onT0Disable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
