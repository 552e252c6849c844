/*
 * Forwards a tap on the problem detail screen's feedback entry to
 * ProblemDetialActivity.gotoFeedBack(). The debouncing base class drops rapid repeat taps so each
 * burst runs once.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** 意见反馈 */
class ProblemDetailFeedBackClickListener extends DebouncingOnClickListener {
	final ProblemDetialActivity_ViewBinding viewBinding;
	final ProblemDetialActivity activity;

	ProblemDetailFeedBackClickListener(ProblemDetialActivity_ViewBinding viewBinding, ProblemDetialActivity activity) {
		this.viewBinding = viewBinding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.gotoFeedBack();
	}
}
