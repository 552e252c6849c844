package com.ixdevo.mach.android.widget.topBar;

import android.view.View;

/**
 * Sends right-text clicks as onRightClick, and does nothing without a listener.
 */
class RightTextButtonClickListener implements android.view.View.OnClickListener {

	final TopBar topBar;

	RightTextButtonClickListener(TopBar topBar0){
		this.topBar=topBar0;
	}

	@Override
	public void onClick(View v) {
		if (topBar.listener != null) {
			topBar.listener.onRightClick();
		}
	}

}
