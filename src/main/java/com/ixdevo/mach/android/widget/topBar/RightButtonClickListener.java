/*
 * Forwards a click on the top bar's right area as onRightClick, but only when a listener is set
 * and the right text button or right image is VISIBLE.
 */
package com.ixdevo.mach.android.widget.topBar;

import android.view.View;

class RightButtonClickListener implements android.view.View.OnClickListener {
	
	final TopBar topBar;
	
	RightButtonClickListener(TopBar topBar0){
		this.topBar=topBar0;
	}

	@Override
	public void onClick(View v) {
		// With both hidden, or the button set INVISIBLE, taps on the empty right area are ignored.
		if (topBar.listener != null
				&& (topBar.rightButton.getVisibility() == View.VISIBLE || topBar.rightImage
						.getVisibility() == View.VISIBLE)) {

			topBar.listener.onRightClick();

		}

	}

}
