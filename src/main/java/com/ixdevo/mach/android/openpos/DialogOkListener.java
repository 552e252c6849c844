/*
 * Positive-button listener that dismisses the dialog and clears MyActivity.alertDialog.
 */
package com.ixdevo.mach.android.openpos;

import android.content.DialogInterface;

/**
 * MyActivity.showAlertDialog 的确定按钮：关闭提示框，之后可再弹出新的提示。
 */
class DialogOkListener implements DialogInterface.OnClickListener {

	final MyActivity activity;

	DialogOkListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Clearing the reference is what lets MyActivity open another alert afterwards.
		activity.alertDialog = null;
	}
}
