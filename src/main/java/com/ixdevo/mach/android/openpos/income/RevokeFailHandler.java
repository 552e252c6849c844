package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

/**
 * Failed revoke: closing the error dialog leaves the confirm screen.
 */
class RevokeFailHandler extends Handler {
    final ConfirmAutographActivity activity;

    RevokeFailHandler(ConfirmAutographActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finish();
    }
}
