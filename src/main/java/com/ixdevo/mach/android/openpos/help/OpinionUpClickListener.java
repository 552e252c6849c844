/*
 * Forwards a tap on the feedback form's submit button to MyOpinionFragment.opinionUp(). The
 * debouncing base class drops rapid repeat taps, so a double tap submits once.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** 上传意见反馈 */
class OpinionUpClickListener extends DebouncingOnClickListener {
	final MyOpinionFragment_ViewBinding viewBinding;
	final MyOpinionFragment fragment;

	OpinionUpClickListener(MyOpinionFragment_ViewBinding viewBinding, MyOpinionFragment fragment) {
		this.viewBinding = viewBinding;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.opinionUp();
	}
}
