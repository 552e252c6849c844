/*
 * Top bar listener for CommonReadPasswordActivity whose left and right callbacks are both empty,
 * so taps on either top bar button have no effect here.
 */
package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class ReadPasswordTopBarListener implements TopBarActionListener {
	final CommonReadPasswordActivity activity;
	ReadPasswordTopBarListener(CommonReadPasswordActivity commonReadPasswordActivity) {
		this.activity = commonReadPasswordActivity;
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onRightClick() {

	}
}
