package com.ixdevo.mach.android.openpos.user;

/**
 * Connects the card reader in the background while the user types, so it is ready after login.
 */
class LoginPrepareThread extends Thread {

	final UserLoginActivity activity;

	LoginPrepareThread(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.myApplication.getDeviceController().connect(activity);
	}
}
