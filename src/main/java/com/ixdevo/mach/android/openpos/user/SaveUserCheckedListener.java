package com.ixdevo.mach.android.openpos.user;

import android.widget.CompoundButton;

/**
 * Unticking "save" drops the saved-password placeholder, so the password must be typed.
 */
class SaveUserCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final UserLoginActivity activity;

	SaveUserCheckedListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked && !activity.usePasswordHash) {
			activity.passwordInput.setText("");
		}
	}
}
