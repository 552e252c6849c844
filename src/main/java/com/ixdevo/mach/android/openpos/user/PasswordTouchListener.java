/*
 * Every touch on the password field calls the login screen's showPasswordDropdown; returning false
 * lets the field still take the touch for focus and cursor.
 */
package com.ixdevo.mach.android.openpos.user;

import android.view.MotionEvent;
import android.view.View;

class PasswordTouchListener implements View.OnTouchListener {

	final UserLoginActivity activity;

	PasswordTouchListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.showPasswordDropdown();
		return false;
	}
}
