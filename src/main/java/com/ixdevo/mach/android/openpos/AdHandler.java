package com.ixdevo.mach.android.openpos;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Splash ad: what 1 carries the loaded ad picture (obj is the Drawable). It is shown and the
 * countdown to the login screen starts.
 */
class AdHandler extends Handler {
	final ADActivity activity;

	AdHandler(ADActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.obj instanceof Drawable) {
			activity.adImageView.setImageDrawable((Drawable) msg.obj);
			activity.countDownTimer.start();
		}
	}
}
