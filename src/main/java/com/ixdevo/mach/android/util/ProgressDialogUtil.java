/*
 * Forwards progress-dialog show and dismiss calls to DialogUtil; dismiss passes no dialog, so
 * DialogUtil decides which one closes.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;

/**
 * 进度框，同 {@link DialogUtil#showProgress(Context, String)}
 */
public class ProgressDialogUtil {

	public static void show(Context context, String message) {
		DialogUtil.showProgress(context, message);
	}

	public static void dismiss() {
		DialogUtil.dismissProgress();
	}
}
