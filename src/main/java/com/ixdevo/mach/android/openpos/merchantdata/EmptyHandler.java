/*
 * Dialog handler that only calls the base handleMessage, so dismissing the rejected type "3" or
 * "4" dialog leaves the activity open.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.os.Handler;
import android.os.Message;

class EmptyHandler extends Handler {
    final AuditStatusCallback owner;

    EmptyHandler(AuditStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
