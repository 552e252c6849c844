/*
 * Listener for the dialog shown when no Bluetooth device is connected. Only the confirm button is
 * overridden, and it opens ShangHuiBaoActivity's device connection screen.
 */
package com.ixdevo.mach.android.openpos.income;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

/**
 * "未连接上蓝牙设备" dialog: confirming opens the device connection screen.
 */
class BluetoothDisconnectCallback extends CustomConfirmDialog.DefaultConfirmListener {
    final ShangHuiBaoActivity activity;

    BluetoothDisconnectCallback(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(View v) {
        activity.startConnectActivity();
    }
}
