package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;

/**
 * A cancelled payment closes the progress dialog and leaves the order screen as it is.
 */
class CancelHandler extends Handler {
    final QuickenLoansOrderActivity activity;

    CancelHandler(QuickenLoansOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DialogUtil.dismissProgress();
    }
}
