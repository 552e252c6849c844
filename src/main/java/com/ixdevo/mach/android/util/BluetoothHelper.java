/*
 * Remembers the reader given at login and the read screen's Handler. The Handler is also
 * registered with ApplicationInitializer so card reads reach that screen, and close prefers the
 * remembered reader over ApplicationInitializer's.
 */
package com.ixdevo.mach.android.util;

import android.os.Handler;

import com.ixdevo.android.lepos.device.PosDevice;

/**
 * 读卡界面的蓝牙刷卡器连接：登录时记下刷卡器，读卡界面离开时摘掉 Handler 并断开
 */
public class BluetoothHelper {

	private static PosDevice device;
	private static Handler handler;

	/** controller 是刷卡器时记下它 */
	public static void init(Object controller) {
		if (controller instanceof PosDevice) {
			device = (PosDevice) controller;
		}
	}

	public static void setHandler(Handler h) {
		handler = h;
		ApplicationInitializer.setCallbackHandler(h);
	}

	public static Handler getHandler() {
		return handler;
	}

	public static void close() {
		if (device != null) {
			device.close();
		} else {
			ApplicationInitializer.close();
		}
	}
}
