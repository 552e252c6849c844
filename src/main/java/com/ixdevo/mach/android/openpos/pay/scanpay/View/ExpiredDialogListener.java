/*
 * Confirm listener for the expired-code dialog. After the base dialog's own confirm handling runs,
 * it finishes the scan-pay activity through the activity's _this reference.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.View;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ExpiredDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

    final ScanPayHomeActivity activity;

    ExpiredDialogListener(ScanPayHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(View v) {
        super.onConfirmClick(v);
        activity._this.finish();
    }
}
