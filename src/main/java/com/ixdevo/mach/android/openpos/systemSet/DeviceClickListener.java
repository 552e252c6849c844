package com.ixdevo.mach.android.openpos.systemSet;

import android.bluetooth.BluetoothDevice;
import android.view.View;

/**
 * A row of the scanned-reader list: connects to that row's device.
 */
class DeviceClickListener implements View.OnClickListener {
	final GuideUserConnectPOSActivity.DeviceAdapter adapter;
	final BluetoothDevice device;

	DeviceClickListener(GuideUserConnectPOSActivity.DeviceAdapter adapter, BluetoothDevice device) {
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	public void onClick(View v) {
		// The rows are inflated with the activity as context.
		((GuideUserConnectPOSActivity) v.getContext()).connectDevice(device);
	}
}
