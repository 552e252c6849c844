/*
 * Choice dialog shown by ReadCardHandler after a read failure on non-WITSI devices. The left
 * button leaves the screen (backToPreviousPage for callType 1 or 2, otherwise finish). The right
 * button re-attaches the activity's posHandler with ApplicationInitializer, undoing the detach
 * done before the dialog.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ReadFailDialogListener extends CustomConfirmDialog.DefaultConfirmListener {
    final ReadCardHandler parent;

    ReadFailDialogListener(ReadCardHandler parent) {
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
        // posHandler serves as both handler and callback handler. Unlike RetryDialogListener, no
        // read is started explicitly here.
        ApplicationInitializer.setHandler(parent.activity.posHandler);
        ApplicationInitializer.setCallbackHandler(parent.activity.posHandler);
    }
}
