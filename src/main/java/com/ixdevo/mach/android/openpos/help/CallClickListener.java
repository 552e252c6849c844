/*
 * Forwards a tap on the help screen's contact entry to HelpFeedBackActivity.gotoCall(). The
 * debouncing base class drops rapid repeat taps so doClick runs once per burst.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/* 联系客服 */
class CallClickListener extends DebouncingOnClickListener {
	final HelpFeedBackActivity_ViewBinding viewBinding;
	final HelpFeedBackActivity activity;

	CallClickListener(HelpFeedBackActivity_ViewBinding viewBinding, HelpFeedBackActivity activity) {
		this.viewBinding = viewBinding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.gotoCall();
	}
}
