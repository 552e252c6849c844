/*
 * Forwards a tap on the help screen's feedback entry to HelpFeedBackActivity.gotoFeedBack(). The
 * debouncing base class drops rapid repeat taps so doClick runs once per burst.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/* 意见反馈 */
class FeedBackClickListener extends DebouncingOnClickListener {
	final HelpFeedBackActivity_ViewBinding viewBinding;
	final HelpFeedBackActivity activity;

	FeedBackClickListener(HelpFeedBackActivity_ViewBinding viewBinding, HelpFeedBackActivity activity) {
		this.viewBinding = viewBinding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.gotoFeedBack();
	}
}
