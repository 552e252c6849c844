/*
 * Advances the grid view's tick, redraws it and posts itself again every 400 ms, so it keeps
 * repeating until removed from the view's queue.
 */
package com.ixdevo.mach.android.widget;

class TimerGridTicker implements Runnable {
	final TimerGridView view;
	
	TimerGridTicker(TimerGridView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		view.tick++;
		view.invalidate();
		view.postDelayed(this, 400L);
	}
}
