/*
 * Handles the message from the audit-passed dialog: a what of 1 opens IncomeInputActivity, any
 * other value returns RESULT_OK, and both paths finish the activity.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;

class AuditPassHandler extends Handler {
    final AuditStatusCallback owner;

    AuditPassHandler(AuditStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any value other than 1, not only 0, takes the RESULT_OK branch.
        if (msg.what == 1) {
            owner.activity.startActivity(IncomeInputActivity.class);
            owner.activity.finish();
        } else {
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
        }
    }
}
