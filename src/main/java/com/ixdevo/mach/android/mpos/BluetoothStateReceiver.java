/*
 * Passes a Bluetooth ACL disconnect of the saved reader to PosManager's read handler as message
 * 5014; disconnects of other devices are ignored.
 */
package com.ixdevo.mach.android.mpos;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the read handler (5014) when the Bluetooth link to the saved reader drops.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    private final PosManager owner;

    BluetoothStateReceiver(PosManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String saved = owner.posTypeConfig.getBluetoothMac();
            // The address is on the left, so a null saved MAC compares false instead of throwing,
            // and case is ignored when matching.
            if (device != null && device.getAddress().equalsIgnoreCase(saved)) {
                owner.sendMessage(owner.readHandler, 5014);
            }
        }
    }
}
