package com.ixdevo.mach.android.openpos.user;

/**
 * Scrolls the login form so the user name field stays above the soft keyboard.
 */
class UserNameDropdownRunnable implements Runnable {

	final UserLoginActivity activity;

	UserNameDropdownRunnable(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.smoothScrollTo(0, activity.userNameInput.getTop());
	}
}
