package com.ixdevo.mach.android.openpos.user;

import android.view.MotionEvent;
import android.view.View;

class UserNameTouchListener implements View.OnTouchListener {

	final UserLoginActivity activity;

	UserNameTouchListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.showUserNameDropdown();
		// false: the field still gets the touch (focus, cursor).
		return false;
	}
}
