/*
 * Handler given to the "transaction cancelled" alert. On any message it leaves the screen:
 * callType 1 or 2 goes back through DialogUtil.backToPreviousPage with the device and its index,
 * and any other value simply finishes the activity.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;

class ExitHandler extends Handler {

    final ReadCardHandler parent;

    ExitHandler(ReadCardHandler parent) {

        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        if (parent.activity.device.callType == 1 || parent.activity.device
                .callType == 2) {
            DialogUtil.backToPreviousPage(parent.activity._this, parent.activity.device, parent.activity.deviceIndex);
        } else {
            parent.activity._this.finish();
        }
    }
}
