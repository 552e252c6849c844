/*
 * Confirm listener that leaves the card-reading screen once confirmed. callType 1 or 2 goes back
 * through DialogUtil.backToPreviousPage with the device and its index, and any other callType
 * simply finishes the activity.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class RetryConfirmListener extends CustomConfirmDialog.DefaultConfirmListener {
    final ReadCardAndPasswordActivity activity;

    RetryConfirmListener(ReadCardAndPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(View v) {
        super.onConfirmClick(v);
        if (activity.device.callType == 1 || activity.device.callType == 2) {
            DialogUtil.backToPreviousPage(activity._this, activity.device, activity.deviceIndex);
        }
        else {
            activity._this.finish();
        }
    }
}
