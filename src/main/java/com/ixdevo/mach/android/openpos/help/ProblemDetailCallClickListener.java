/*
 * Forwards a tap on the problem detail screen's contact entry to ProblemDetialActivity.gotoCall().
 * The debouncing base class drops rapid repeat taps so each burst runs once.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/* 联系客服 */
class ProblemDetailCallClickListener extends DebouncingOnClickListener {
	final ProblemDetialActivity_ViewBinding viewBinding;
	final ProblemDetialActivity activity;

	ProblemDetailCallClickListener(ProblemDetialActivity_ViewBinding viewBinding, ProblemDetialActivity activity) {
		this.viewBinding = viewBinding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.gotoCall();
	}
}
