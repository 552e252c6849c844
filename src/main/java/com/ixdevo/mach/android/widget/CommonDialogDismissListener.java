/*
 * Closes the owning CommonDialog on any click.
 */
package com.ixdevo.mach.android.widget;

import android.view.View;

class CommonDialogDismissListener implements View.OnClickListener {
	final CommonDialog dialog;
	
	CommonDialogDismissListener(CommonDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
