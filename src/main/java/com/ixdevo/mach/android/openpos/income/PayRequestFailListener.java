package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

/**
 * Error dialog of IncomeReadPasswordActivity when the payment request failed: closing it leaves the password screen.
 */
class PayRequestFailListener extends Handler {
    final IncomeReadPasswordActivity activity;

    PayRequestFailListener(IncomeReadPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finish();
    }
}
