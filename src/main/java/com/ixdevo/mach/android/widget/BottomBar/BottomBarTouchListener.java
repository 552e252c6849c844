/*
 * Maps a touch on one of the bar's four tab containers to the matching BottomBarListener callback
 * by view id, and does nothing while the bar has no listener.
 */
package com.ixdevo.mach.android.widget.BottomBar;

import android.view.MotionEvent;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;

class BottomBarTouchListener implements View.OnTouchListener {

	final BottomBar bar;
	
	BottomBarTouchListener(BottomBar bar) {
		this.bar = bar;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The callback fires on ACTION_DOWN, when the finger goes down rather than on release, so
		// each press triggers it once.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.ReadCard_rl:
				if (bar.listener != null) {
					bar.listener.onReadCardClick();
				}
				break;
			case R.id.Transaction_rl:
				if (bar.listener != null) {
					bar.listener.onTransactionClick();
				}
				break;
			case R.id.Application_rl:
				if (bar.listener != null) {
					bar.listener.onApplicationClick();
				}
				break;
			case R.id.MerchantInfo_rl:
				if (bar.listener != null) {
					bar.listener.onMerchantInfoClick();
				}
				break;
			
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
