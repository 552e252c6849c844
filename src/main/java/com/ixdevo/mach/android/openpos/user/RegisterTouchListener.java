package com.ixdevo.mach.android.openpos.user;

import android.view.MotionEvent;
import android.view.View;

/**
 * The transparent register button lies over its label; the label shows the pressed state.
 */
class RegisterTouchListener implements View.OnTouchListener {

	final UserLoginActivity activity;

	RegisterTouchListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.registerTextView.setPressed(event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE);
		return false;
	}
}
