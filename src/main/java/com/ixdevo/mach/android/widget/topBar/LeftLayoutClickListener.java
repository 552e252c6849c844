/*
 * Forwards a click on the top bar's whole left area to the TopBar's current TopBarActionListener
 * as onLeftClick, or does nothing when no listener is set.
 */
package com.ixdevo.mach.android.widget.topBar;

import android.view.View;

class LeftLayoutClickListener implements android.view.View.OnClickListener {
	
	final TopBar topBar;
	
	LeftLayoutClickListener(TopBar topBar0){
		this.topBar=topBar0;
	}

	@Override
	public void onClick(View v) {
		if (topBar.listener != null) {
			topBar.listener.onLeftClick();
		}

	}

}
