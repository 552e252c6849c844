/*
 * Static pass-throughs to DialogUtil used by the older screens for messages, the progress dialog,
 * amount multiplication and the device dialog.
 */
package com.ixdevo.mach.android.util;

import android.app.Activity;
import android.content.Context;

import com.ixdevo.android.lepos.Device;

/**
 * 老界面用的提示与金额换算，同 {@link DialogUtil}
 */
public class CommonUtil {

	public static void showMessage(Context context, String message) {
		DialogUtil.showMessage(context, message);
	}

	public static void showProgressDialog(Context context, String title, String message) {
		DialogUtil.showProgress(context, title, message);
	}

	public static void dismissProgressDialog() {
		DialogUtil.dismissProgress();
	}

	/** 金额文本乘以倍数取整（元 * "100" 得分） */
	public static int multiply(String value, String multiplier) {
		// Both values are text; parsing and rounding are done in DialogUtil.
		return DialogUtil.multiplyToInt(value, multiplier);
	}

	/** 被第三方调起时询问是否返回调用方，否则退出 */
	public static void connectDevice(Activity activity, Device device, int index) {
		DialogUtil.showDeviceDialog(activity, device, index);
	}
}
