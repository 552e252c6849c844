package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the main thread for PageSwitchTask: what 9 moves the title pager to the page in arg1.
 */
class PageSwitchHandler extends Handler {
    final ShangHuiBaoActivity activity;

    PageSwitchHandler(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == activity.pageSwitchWhat && activity.titlePager != null) {
            activity.titlePager.setCurrentItem(msg.arg1);
        }
    }
}
