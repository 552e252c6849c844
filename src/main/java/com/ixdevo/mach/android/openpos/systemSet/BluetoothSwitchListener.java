package com.ixdevo.mach.android.openpos.systemSet;

import android.widget.CompoundButton;

/**
 * Bluetooth switch: on scans for readers, off switches to the box connection. Only taps by the
 * user act; setChecked from code is ignored here.
 */
class BluetoothSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final ChooseConnectTypeActivity activity;

	BluetoothSwitchListener(ChooseConnectTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!buttonView.isPressed()) {
			return;
		}
		activity.boxSwitch.setChecked(!isChecked);
		activity.switchBluetooth(isChecked);
	}
}
