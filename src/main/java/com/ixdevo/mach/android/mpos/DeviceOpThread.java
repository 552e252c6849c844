/*
 * Carries the arguments of one reader operation to a new thread, where run picks the PosManager
 * call from the op string.
 */
package com.ixdevo.mach.android.mpos;

import android.bluetooth.BluetoothAdapter;

/**
 * Runs one reader operation ("connect" or "disconnect") off the calling thread.
 */
class DeviceOpThread extends Thread {
    private final PosManager owner;
    private final String op;
    private final String address;
    private final String name;
    private final String mk;

    DeviceOpThread(PosManager owner, String op, String address, String name, String mk) {
        this.owner = owner;
        this.op = op;
        this.address = address;
        this.name = name;
        this.mk = mk;
    }

    @Override
    public void run() {
        if ("connect".equals(op)) {
            // getRemoteDevice throws IllegalArgumentException if address is not a valid Bluetooth
            // MAC string.
            owner.connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        } else if ("disconnect".equals(op)) {
            // Any op other than "connect" or "disconnect" does nothing.
            owner.disconnectCurrent();
        }
    }
}
