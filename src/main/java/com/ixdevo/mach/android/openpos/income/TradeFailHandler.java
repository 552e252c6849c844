package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

/**
 * Payment answered without a result: closing the failure dialog leaves the screen with the T0
 * flag.
 */
class TradeFailHandler extends Handler {
    final ConfirmAutographActivity activity;

    TradeFailHandler(ConfirmAutographActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finishWithT0Flag();
    }
}
