package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * Delivers real-name pay result command results to the early-repayment screen. The progress dialog is closed first; a message
 * without an ApiResult is ignored.
 */
class AdvanceResultHandler extends Handler {
    final QuickLoanRepayInAdvanceActivity activity;

    AdvanceResultHandler(QuickLoanRepayInAdvanceActivity activity) {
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
