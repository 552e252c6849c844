/*
 * Handler for the dialog opened by ProgressConfirmListener; it keeps a reference to that listener
 * but only runs the base handleMessage.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.os.Handler;
import android.os.Message;

class ProgressDismissHandler extends Handler {
    final ProgressConfirmListener owner;

    ProgressDismissHandler(ProgressConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
