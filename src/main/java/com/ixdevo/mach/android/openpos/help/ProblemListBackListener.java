/*
 * Action-bar back handler for the problem list screen: it runs the base class's left-click
 * behaviour first, then finishes the activity through that activity's _this field.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

/** 常见问题列表返回监听器 */
class ProblemListBackListener extends CommonActionBar.ActionBarLeftClickListener {
	final ProblemListActivity activity;

	ProblemListBackListener(ProblemListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		super.onLeftClick(v);

		activity._this.finish();
	}
}
