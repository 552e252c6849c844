/*
 * Dialog callback that calls startConnectActivity on ShangHuiBaoActivity when confirmed. The
 * dialog argument is not used.
 */
package com.ixdevo.mach.android.openpos.income;

import android.app.Dialog;

import com.ixdevo.mach.android.widget.dialog.DialogCallback;

class ConnectDialogCallback implements DialogCallback {
    final ShangHuiBaoActivity activity;

    ConnectDialogCallback(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        activity.startConnectActivity();
    }
}
