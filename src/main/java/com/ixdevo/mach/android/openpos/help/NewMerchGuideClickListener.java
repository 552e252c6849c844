/*
 * Forwards a tap on the help screen's new-merchant guide entry to
 * HelpFeedBackActivity.gotoNewMerchGuide(). The debouncing base class drops rapid repeat taps so
 * each burst runs once.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewMerchGuideClickListener extends DebouncingOnClickListener {
	final HelpFeedBackActivity_ViewBinding viewBinding;
	final HelpFeedBackActivity activity;

	NewMerchGuideClickListener(HelpFeedBackActivity_ViewBinding viewBinding, HelpFeedBackActivity activity) {
		this.viewBinding = viewBinding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.gotoNewMerchGuide();
	}
}
