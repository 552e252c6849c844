/*
 * Forwards a tap on the feedback form's image slot to MyOpinionFragment.selectImg(). The
 * debouncing base class drops rapid repeat taps, so one picker opens per burst.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** 选择照片 */
class SelectImageClickListener extends DebouncingOnClickListener {
	final MyOpinionFragment_ViewBinding viewBinding;
	final MyOpinionFragment fragment;

	SelectImageClickListener(MyOpinionFragment_ViewBinding viewBinding, MyOpinionFragment fragment) {
		this.viewBinding = viewBinding;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.selectImg();
	}
}
