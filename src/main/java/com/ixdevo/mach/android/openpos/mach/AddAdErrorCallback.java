package com.ixdevo.mach.android.openpos.mach;

import android.os.Handler;
import android.os.Message;

/**
 * Error notice after adding or changing an ad failed: "确定" (what 1) closes the editor, back to
 * the ad list.
 */
class AddAdErrorCallback extends Handler {
    final AddOrChangeShangHuiBaoAdActivity activity;

    AddAdErrorCallback(AddOrChangeShangHuiBaoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.finish();
        }
    }
}
