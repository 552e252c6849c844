package com.ixdevo.mach.android.openpos.income;

import java.util.TimerTask;

/**
 * Runs on the Timer thread every 300 ms and asks the amount check handler to look at the typed
 * amount.
 */
class RefreshTimerTask extends TimerTask {
    final ShangHuiBaoActivity activity;

    RefreshTimerTask(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.deviceHandler != null) {
            activity.deviceHandler.sendEmptyMessage(0);
        }
    }
}
