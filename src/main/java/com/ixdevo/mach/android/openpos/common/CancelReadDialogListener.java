/*
 * Confirm-dialog listener for the WITSI "cannot cancel while reading" prompt from
 * ReadCardCallback; confirming closes the card-reading screen.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class CancelReadDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

    final ReadCardCallback callback;

    CancelReadDialogListener(ReadCardCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onConfirmClick(View v) {
        super.onConfirmClick(v);
        callback.activity._this.finish();
    }
}
