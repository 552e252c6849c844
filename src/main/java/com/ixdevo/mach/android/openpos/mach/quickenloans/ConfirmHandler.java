package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * Delivers confirmed-payment command results to the order screen. The progress dialog is closed first; a message
 * without an ApiResult is ignored.
 */
class ConfirmHandler extends Handler {
    final QuickenLoansOrderActivity activity;

    ConfirmHandler(QuickenLoansOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DialogUtil.dismissProgress();
        if (msg.obj instanceof ApiResult) {
            activity.handleCommand((ApiResult) msg.obj);
        }
    }
}
