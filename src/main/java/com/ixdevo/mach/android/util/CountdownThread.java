package com.ixdevo.mach.android.util;

import android.os.Handler;
import android.os.Message;

/**
 * Sends seconds+1 messages (what 1), counting from seconds down to 0 in arg1, about one second
 * apart, then what 2 when it ends.
 */
public class CountdownThread extends Thread {
	private int seconds;
	private Handler handler;
	private boolean running;
	private boolean finished;

	public CountdownThread(int seconds, Handler handler) {
		this.seconds = seconds;
		this.handler = handler;
		this.running = true;
		this.finished = false;
	}

	/**
	 * Takes effect at the next loop check, so one more message may already be in flight within
	 * about a second.
	 */
	public void stopCountdown() {
		running = false;
	}

	/**
	 * Polls every millisecond and blocks the calling thread until run ends.
	 */
	public void waitUntilFinished() {
		while (true) {
			if (finished)
				break;
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public void run() {
		for (int i = seconds; i >= 0 && running; i--) {
			Message message = handler.obtainMessage();
			message.what = 1;
			message.arg1 = i;
			handler.sendMessage(message);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		handler.sendEmptyMessage(2);
		finished = true;
	}

}
