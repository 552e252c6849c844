/*
 * Choice dialog used by ReadCardHandler after three failed WITSI reads. The left button leaves the
 * screen by the usual callType rule. The right button re-registers posHandler and commHandler with
 * AutoConnectCodes and starts a new read.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.pos.witsi.AutoConnectCodes;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class RetryDialogListener extends CustomConfirmDialog.DefaultConfirmListener {
    final ReadCardHandler parent;

    RetryDialogListener(ReadCardHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);

        if (parent.activity.device.callType == 1 || parent.activity.device
                .callType == 2) {
            DialogUtil.backToPreviousPage(parent.activity._this, parent.activity.device, parent.activity.deviceIndex);
        } else {
            parent.activity._this.finish();
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The handlers are registered before startReadCard so that messages from the new read
        // reach the activity again.
        AutoConnectCodes.getInstance().setHandler(parent.activity.posHandler);
        AutoConnectCodes.getInstance().setCallbackHandler(parent.activity.commHandler);
        AutoConnectCodes.getInstance().startReadCard();
    }
}
