package com.ixdevo.mach.android.openpos.hongbao;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Runs once shortly after the search screen opens and brings up the keyboard on the search box;
 * the work is posted to the box since the task runs on the Timer's thread.
 */
class SearchTimerTask extends TimerTask {

	final SearchLeShuaXiaoiActivity activity;

	SearchTimerTask(SearchLeShuaXiaoiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.searchEdit.post(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing())
					return;
				activity.searchEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}
}
