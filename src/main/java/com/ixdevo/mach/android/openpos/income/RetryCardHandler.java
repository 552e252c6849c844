package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

/**
 * Network timeout of the pinpad payment: "重试" (what 1) sends the pinpad payment again,
 * "重新刷卡" (what 0) starts a new swipe from the home (CardRetryHandler.swipeAgain).
 */
class RetryCardHandler extends Handler {
    final ConfirmAutographActivity activity;

    RetryCardHandler(ConfirmAutographActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.sendPayByLeshuaWithPinpad();
        } else if (msg.what == 0) {
            CardRetryHandler.swipeAgain(activity);
        }
    }
}
