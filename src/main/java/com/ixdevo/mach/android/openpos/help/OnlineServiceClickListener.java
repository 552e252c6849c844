/*
 * Forwards a tap on the help screen's online-service entry to
 * HelpFeedBackActivity.gotoOnlineService(). The debouncing base class drops rapid repeat taps so
 * each burst runs once.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/* 在线客服 */
class OnlineServiceClickListener extends DebouncingOnClickListener {
	final HelpFeedBackActivity_ViewBinding viewBinding;
	final HelpFeedBackActivity activity;

	OnlineServiceClickListener(HelpFeedBackActivity_ViewBinding viewBinding, HelpFeedBackActivity activity) {
		this.viewBinding = viewBinding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.gotoOnlineService();
	}
}
