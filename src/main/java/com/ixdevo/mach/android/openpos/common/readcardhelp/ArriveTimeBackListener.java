/*
 * Closes the arrival-time help screen when the action bar's left button is tapped, and leaves the
 * right button's handling to the base listener.
 */
package com.ixdevo.mach.android.openpos.common.readcardhelp;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class ArriveTimeBackListener extends CommonActionBar.ActionBarLeftClickListener {
	final ArriveTimeHelpActivity activity;

	ArriveTimeBackListener(ArriveTimeHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		this.activity.finish();
	}

	@Override
	public void onRight1Click(View v) {
		super.onRight1Click(v);
	}

}
