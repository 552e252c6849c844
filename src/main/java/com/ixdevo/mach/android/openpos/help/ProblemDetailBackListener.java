/*
 * Action-bar back handler for the problem detail screen: it runs the base class's left-click
 * behaviour first, then finishes the activity through its _this field.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class ProblemDetailBackListener extends CommonActionBar.ActionBarLeftClickListener {

	final ProblemDetialActivity activity;

	ProblemDetailBackListener(ProblemDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		super.onLeftClick(v);

		activity._this.finish();
	}
}
