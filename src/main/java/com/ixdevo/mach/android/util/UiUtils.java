/*
 * Forwards toast, API-error and progress-dialog calls to DialogUtil without changing their
 * arguments.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;

/**
 * 界面提示，同 {@link DialogUtil}
 */
public class UiUtils {

	public static void showToast(Context context, String message) {
		DialogUtil.showToast(context, message);
	}

	public static void showError(Context context, ApiResult result) {
		DialogUtil.showApiError(context, result);
	}

	public static void showProgressDialog(Context context, String title, String message) {
		DialogUtil.showProgress(context, title, message);
	}

	/**
	 * Identical to showProgressDialog; both names make the same DialogUtil call.
	 */
	public static void showWaitingDialog(Context context, String title, String message) {
		DialogUtil.showProgress(context, title, message);
	}

	/**
	 * Closes the progress dialog opened by either show method above.
	 */
	public static void dimissProgressDialog() {
		DialogUtil.dismissProgress();
	}
}
