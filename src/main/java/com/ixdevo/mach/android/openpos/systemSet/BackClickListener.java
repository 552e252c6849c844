package com.ixdevo.mach.android.openpos.systemSet;

import android.view.KeyEvent;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar back button of the connect screen: behaves as the back key.
 */
class BackClickListener implements TopBarActionListener {
	final ChooseConnectTypeActivity activity;

	BackClickListener(ChooseConnectTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Override
	public void onRightClick() {
	}
}
