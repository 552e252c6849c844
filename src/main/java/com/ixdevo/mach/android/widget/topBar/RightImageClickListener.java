/*
 * Forwards a click on the top bar's right image to the current TopBarActionListener as
 * onRightClick, with no visibility check, or does nothing when no listener is set.
 */
package com.ixdevo.mach.android.widget.topBar;

import android.view.View;

class RightImageClickListener implements android.view.View.OnClickListener {
	
	final TopBar topBar;
	
	RightImageClickListener(TopBar topBar0){
		this.topBar=topBar0;
	}

	@Override
	public void onClick(View v) {
		if (topBar.listener != null) {

			topBar.listener.onRightClick();
		}
	}

}
