/*
 * Handles the photo-prompt dialog shown for a rejected type "2" audit: a what of 1 opens
 * LevelCertifiedMerchtActivity with request code 8001, any other value returns RESULT_OK, and both
 * finish the current activity.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class CertifyRequiredHandler extends Handler {
    final AuditStatusCallback owner;

    CertifyRequiredHandler(AuditStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            owner.activity.startActivity(LevelCertifiedMerchtActivity.class, 8001);
            owner.activity.finish();
        } else {
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
        }
    }
}
