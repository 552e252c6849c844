/*
 * Confirm-dialog listener whose right-button click calls startConnectActivity on
 * ShangHuiBaoActivity. Other clicks keep the DefaultConfirmListener behaviour.
 */
package com.ixdevo.mach.android.openpos.income;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ConnectDeviceClickListener extends CustomConfirmDialog.DefaultConfirmListener {
    final ShangHuiBaoActivity activity;

    ConnectDeviceClickListener(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRightClick(View rightBtn) {
        activity.startConnectActivity();
    }
}
