/*
 * Forwards a tap on the help screen's account-about entry to
 * HelpFeedBackActivity.gotoAccountAbout(). Butter Knife's debouncing base class drops rapid repeat
 * taps before calling doClick.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountAboutClickListener extends DebouncingOnClickListener {
	final HelpFeedBackActivity_ViewBinding viewBinding;
	final HelpFeedBackActivity activity;

	AccountAboutClickListener(HelpFeedBackActivity_ViewBinding viewBinding, HelpFeedBackActivity activity) {
		this.viewBinding = viewBinding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.gotoAccountAbout();
	}
}
