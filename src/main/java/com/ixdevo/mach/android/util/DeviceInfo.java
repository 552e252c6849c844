/*
 * Keeps the Android ID and device model in static strings that update refreshes and the getters
 * return; both stay non-null, with "" when the platform gives nothing.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 本机标识和型号，随请求上送；登录界面每次显示时刷新
 */
public class DeviceInfo {

	private static String deviceId = "";
	private static String deviceModel = Build.MODEL == null ? "" : Build.MODEL;

	public static void update(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceId = id == null ? "" : id;
		deviceModel = Build.MODEL == null ? "" : Build.MODEL;
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static String getDeviceModel() {
		return deviceModel;
	}
}
