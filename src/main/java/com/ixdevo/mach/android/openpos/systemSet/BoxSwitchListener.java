package com.ixdevo.mach.android.openpos.systemSet;

import android.widget.CompoundButton;

/**
 * Box (audio/line) switch. The two connection switches exclude each other: turning the box on
 * turns Bluetooth off. Only taps by the user act; setChecked from code is ignored here.
 */
class BoxSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final ChooseConnectTypeActivity activity;

	BoxSwitchListener(ChooseConnectTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!buttonView.isPressed()) {
			return;
		}
		activity.bluetoothSwitch.setChecked(!isChecked);
		activity.switchBluetooth(!isChecked);
	}
}
