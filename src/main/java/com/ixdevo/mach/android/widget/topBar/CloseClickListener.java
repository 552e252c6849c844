/*
 * Forwards a click on the top bar's close text to the TopBar's closeListener, looked up at click
 * time, and does nothing if none is set.
 */
package com.ixdevo.mach.android.widget.topBar;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {

	final TopBar topBar;
	
	CloseClickListener(TopBar topBar0){
		this.topBar=topBar0;
	}

	@Override
	public void onClick(View v) {
		if (topBar.closeListener != null) {
			topBar.closeListener.onClose();
		}

	}

}
