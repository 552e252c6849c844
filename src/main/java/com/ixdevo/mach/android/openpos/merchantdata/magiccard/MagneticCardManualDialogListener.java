/*
 * Handles the confirm button of the single-button dialog shown after repeated refusals by running
 * only the default confirm behaviour. The photo section has already been shown by the caller.
 */
package com.ixdevo.mach.android.openpos.merchantdata.magiccard;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class MagneticCardManualDialogListener extends CustomConfirmDialog.DefaultConfirmListener {
    final MagneticCardAuthCallback callback;

    MagneticCardManualDialogListener(MagneticCardAuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirmClick(View button) {
        super.onConfirmClick(button);
    }
}
