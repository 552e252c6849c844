/*
 * For any incoming message, whatever its code, clears the activity's row selection (selectedIndex
 * -1) and redraws the Bluetooth device list.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Handler;
import android.os.Message;

class ChooseConnectResetHandler extends Handler {

    final ChooseConnectTypeActivity activity;

    ChooseConnectResetHandler(ChooseConnectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        int i = msg.what;
        activity.selectedIndex = -1;

        if (i == 1) {
            activity.showBluetoothDevices();
        } else {
            activity.showBluetoothDevices();
        }
    }

}
