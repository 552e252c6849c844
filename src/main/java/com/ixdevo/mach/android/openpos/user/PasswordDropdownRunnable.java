package com.ixdevo.mach.android.openpos.user;

/**
 * Scrolls the login form so the password field stays above the soft keyboard.
 */
class PasswordDropdownRunnable implements Runnable {

	final UserLoginActivity activity;

	PasswordDropdownRunnable(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.smoothScrollTo(0, activity.passwordInput.getTop());
	}
}
