/*
 * Handler given to the one-button dialog shown for audit types "3" and "4"; any message sets
 * RESULT_OK on the owner's activity and finishes it.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class AuditFailHandler extends Handler {
    final AuditStatusCallback owner;

    AuditFailHandler(AuditStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
