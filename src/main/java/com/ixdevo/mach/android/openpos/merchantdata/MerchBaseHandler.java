/*
 * Dispatches messages on the thread whose looper it uses: what 1 starts camera capture, what 2
 * starts gallery picking, and any other value is ignored.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.os.Handler;
import android.os.Message;

class MerchBaseHandler extends Handler {

    final MerchBaseActivity activity;

    MerchBaseHandler(MerchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.captureImageFromCamera();
                break;
            case 2:
                activity.pickImageFromGallery();
                break;
        }
    }
}
