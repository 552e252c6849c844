/*
 * Progress dialog on the default common_progress_dialog layout, with no added behaviour.
 */
package com.ixdevo.mach.android.widget;

import android.content.Context;

/**
 * 加载中对话框，同 ComonProgressDialog
 */
public class LoadingDialog extends ComonProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}
