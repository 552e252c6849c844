/*
 * Sends the result screen's top-bar left tap to the main screen; the right button does nothing.
 */
package com.ixdevo.mach.android.openpos.remain;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class RemainTopBarListener implements TopBarActionListener {
	final RemainResultActivity activity;

	RemainTopBarListener(RemainResultActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onLeftClick() {
		// Unlike the back-key path in the activity, this does not call finish itself.
		AppNavigator.getInstance().exitToMain(activity._this);
	}

	@Override
	public void onRightClick() {

	}
}
