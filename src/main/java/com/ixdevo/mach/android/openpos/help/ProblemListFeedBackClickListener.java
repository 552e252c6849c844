/*
 * Forwards a tap on the problem list screen's feedback entry to
 * ProblemListActivity.gotoFeedBack(). The debouncing base class drops rapid repeat taps so each
 * burst runs once.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** 意见反馈 */
class ProblemListFeedBackClickListener extends DebouncingOnClickListener {
	final ProblemListActivity_ViewBinding viewBinding;
	final ProblemListActivity activity;

	ProblemListFeedBackClickListener(ProblemListActivity_ViewBinding viewBinding, ProblemListActivity activity) {
		this.viewBinding = viewBinding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.gotoFeedBack();
	}
}
