/*
 * Forwards a tap on the feedback form's input area to MyOpinionFragment.showInput(). The
 * debouncing base class drops rapid repeat taps so doClick runs once per burst.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** 显示输入 */
class ShowInputClickListener extends DebouncingOnClickListener {
	final MyOpinionFragment_ViewBinding viewBinding;
	final MyOpinionFragment fragment;

	ShowInputClickListener(MyOpinionFragment_ViewBinding viewBinding, MyOpinionFragment fragment) {
		this.viewBinding = viewBinding;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.showInput();
	}
}
