/*
 * Asks the activity to re-query pinpad info when a message with code 1 arrives; other codes are
 * ignored.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Handler;
import android.os.Message;

class ChooseConnectRefreshHandler extends Handler {

    final ChooseConnectTypeActivity activity;

    ChooseConnectRefreshHandler(ChooseConnectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        int i = msg.what;
        if (i == 1) {
            this.activity.queryPinpadInfo();
        }

    }

}
