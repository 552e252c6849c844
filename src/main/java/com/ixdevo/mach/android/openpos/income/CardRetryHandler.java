package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;

/**
 * "重新刷卡" (what 1) of a failed payment: goes back to the read-card screen for a new swipe and
 * closes the confirm screen.
 */
class CardRetryHandler extends Handler {
    final ConfirmAutographActivity activity;

    CardRetryHandler(ConfirmAutographActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            swipeAgain(activity);
        }
    }

    static void swipeAgain(ConfirmAutographActivity activity) {
        activity.startActivity(ReadCardAndPasswordActivity.class);
        activity.finish();
    }
}
