/*
 * Keeps one key event and its target view behind a process-wide singleton. dispatchPendingEvent
 * hands the event over at most once, and update drops both once the view leaves its window. Every
 * state access locks the instance.
 */
package com.ixdevo.mach.android.util;

import android.view.KeyEvent;
import android.view.View;

/**
 * 逐帧转发按键：记下的按键事件在下一帧（Choreographer 回调里）交给它的目标 View，
 * update() 丢掉目标已离开窗口的事件。
 */
public class WebViewKeyListener {

	private static WebViewKeyListener instance;

	private KeyEvent pendingEvent;
	private View target;

	public static synchronized WebViewKeyListener getInstance() {
		if (instance == null) {
			instance = new WebViewKeyListener();
		}
		return instance;
	}

	public synchronized boolean hasPendingEvent() {
		return pendingEvent != null && target != null;
	}

	/** 把记下的事件交给目标，只交一次 */
	public void dispatchPendingEvent() {
		KeyEvent event;
		View view;
		synchronized (this) {
			event = pendingEvent;
			view = target;
			// Only the event is cleared, so the target stays set for later events; the view's
			// dispatchKeyEvent then runs outside the lock.
			pendingEvent = null;
		}
		if (event != null && view != null) {
			view.dispatchKeyEvent(event);
		}
	}

	public synchronized void update() {
		if (target != null && !target.isAttachedToWindow()) {
			target = null;
			pendingEvent = null;
		}
	}
}
