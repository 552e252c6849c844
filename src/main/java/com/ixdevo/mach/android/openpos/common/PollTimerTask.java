package com.ixdevo.mach.android.openpos.common;

import java.util.TimerTask;

/**
 * Runs on the Timer thread every 300 ms and hands the next indicator step to the UI handler.
 */
class PollTimerTask extends TimerTask {
    final CommonReadCardActivity activity;
    private int step = 0;

    PollTimerTask(CommonReadCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.uiHandler != null) {
            activity.uiHandler.sendEmptyMessage(step);
        }
        step = (step + 1) % 3;
    }
}
