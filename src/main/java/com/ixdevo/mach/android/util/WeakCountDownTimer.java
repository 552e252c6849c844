/*
 * CountDownTimer that forwards each tick and the finish to a listener held only weakly, so the
 * timer does not keep it alive. With no listener set, or once it has been collected, callbacks are
 * dropped.
 */
package com.ixdevo.mach.android.util;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public class WeakCountDownTimer extends CountDownTimer {
	WeakReference<CountdownListener> listenerRef;

	public WeakCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void setListener(CountdownListener listener) {
		listenerRef = new WeakReference<CountdownListener>(listener);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (listenerRef != null && listenerRef.get() != null)
			listenerRef.get().onTick4(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		if (listenerRef != null && listenerRef.get() != null)
			listenerRef.get().onFinish4();
	}

	public interface CountdownListener {
		void onTick4(long millisUntilFinished);

		public void onFinish4();
	}
}
