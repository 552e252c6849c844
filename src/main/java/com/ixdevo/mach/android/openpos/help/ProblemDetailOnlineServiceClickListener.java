/*
 * Forwards a tap on the problem detail screen's online-service entry to
 * ProblemDetialActivity.gotoOnlineService(). The debouncing base class drops rapid repeat taps so
 * each burst runs once.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/* 在线客服 */
class ProblemDetailOnlineServiceClickListener extends DebouncingOnClickListener {
	final ProblemDetialActivity_ViewBinding viewBinding;
	final ProblemDetialActivity activity;

	ProblemDetailOnlineServiceClickListener(ProblemDetialActivity_ViewBinding viewBinding, ProblemDetialActivity activity) {
		this.viewBinding = viewBinding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.gotoOnlineService();
	}
}
