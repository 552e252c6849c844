package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

/**
 * Error dialog of IncomeReadPasswordActivity when no order id could be fetched: closing it leaves the password screen.
 */
class OrderIdFailListener extends Handler {
    final IncomeReadPasswordActivity activity;

    OrderIdFailListener(IncomeReadPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finish();
    }
}
