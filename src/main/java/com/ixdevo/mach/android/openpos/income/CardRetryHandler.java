package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.AppNavigator;

/**
 * "重新刷卡" (what 1) of a failed payment: the transaction was cleared with the failure, so the new
 * swipe starts from the home's amount keypad; the confirm screen closes.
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
        AppNavigator.getInstance().navigateHome(activity);
        activity.finish();
    }
}
