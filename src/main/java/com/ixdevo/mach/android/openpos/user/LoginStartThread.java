package com.ixdevo.mach.android.openpos.user;

/**
 * Registers this terminal with the platform (Device login) before any user logs in, as the
 * welcome screen does for the newer login screen.
 */
class LoginStartThread extends Thread {

	final UserLoginActivity activity;

	LoginStartThread(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.device.login(activity.getApplication());
	}
}
