package com.ixdevo.mach.android.openpos.systemSet;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Bluetooth scan results: obj is the BluetoothDevice array found so far, what 1 marks the end of
 * the scan. The list is narrowed to supported readers and redrawn.
 */
class ScanResultHandler extends Handler {
	final ChooseConnectTypeActivity activity;

	ScanResultHandler(ChooseConnectTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A scan that arrives while a device is being connected must not replace that list.
		if (activity.selectedIndex != -1) {
			return;
		}
		if (msg.obj instanceof BluetoothDevice[]) {
			activity.bluetoothDevices = activity.filterDevices((BluetoothDevice[]) msg.obj);
			activity.showBluetoothDevices();
		}
		if (msg.what == 1) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
