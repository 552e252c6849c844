/*
 * Calls initAmount on ShangHuiBaoActivity when the message code is 5001 or 5014. Every other code
 * is ignored.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

class RetryHandler extends Handler {
    final ShangHuiBaoActivity activity;

    RetryHandler(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 5001) {
            activity.initAmount();
        } else if (msg.what == 5014) {
            activity.initAmount();
        }
    }
}
