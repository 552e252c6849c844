/*
 * Handles the two buttons of the retry dialog shown after a refused no-photo attempt. Each button
 * sets the path the next submit will use and matches the photo section to it.
 */
package com.ixdevo.mach.android.openpos.merchantdata.magiccard;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class MagneticCardRetryDialogListener extends CustomConfirmDialog.DefaultConfirmListener {
    final MagneticCardAuthCallback callback;

    MagneticCardRetryDialogListener(MagneticCardAuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLeftClick(View button) {
        super.onLeftClick(button);
        // Selects the no-photo path; INVISIBLE hides the photo section but keeps its space in the
        // layout.
        callback.activity.authType = 4;
        callback.activity.uploadPicLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRightClick(View button) {
        super.onRightClick(button);
        // Selects the photo path, so the next submit also requires both upload URLs.
        callback.activity.authType = 5;
        callback.activity.uploadPicLayout.setVisibility(View.VISIBLE);
    }
}
