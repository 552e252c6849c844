/*
 * Accepts messages for ShangHuiBaoActivity and takes no action for any code, because the switch
 * has only a default branch that breaks.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

class EmptyHandler extends Handler {
    final ShangHuiBaoActivity activity;

    EmptyHandler(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

        }
    }
}
