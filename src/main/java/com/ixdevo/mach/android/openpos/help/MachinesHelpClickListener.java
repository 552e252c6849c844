/*
 * Forwards a tap on the help screen's machines-help entry to
 * HelpFeedBackActivity.gotoMachinesHelp(). The debouncing base class drops rapid repeat taps so
 * doClick runs once per burst.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/* 帮助 */
class MachinesHelpClickListener extends DebouncingOnClickListener {
	final HelpFeedBackActivity_ViewBinding viewBinding;
	final HelpFeedBackActivity activity;

	MachinesHelpClickListener(HelpFeedBackActivity_ViewBinding viewBinding, HelpFeedBackActivity activity) {
		this.viewBinding = viewBinding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.gotoMachinesHelp();
	}
}
