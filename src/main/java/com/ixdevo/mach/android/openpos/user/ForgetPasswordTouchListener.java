package com.ixdevo.mach.android.openpos.user;

import android.view.MotionEvent;
import android.view.View;

/**
 * The transparent forget-password button lies over its label; the label shows the pressed state.
 */
class ForgetPasswordTouchListener implements View.OnTouchListener {

	final UserLoginActivity activity;

	ForgetPasswordTouchListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.forgetPasswordTextView.setPressed(event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE);
		return false;
	}
}
