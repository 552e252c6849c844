/*
 * Nests a bluetooth scanner subclass whose startScan and release forward to the base scan and
 * close. The subclass also holds a static flag for whether the terminal's ad text sits on the top
 * row.
 */
package com.ixdevo.mach.android.util;

import android.app.Activity;
import android.os.Handler;

/**
 * 连接向导等界面用的蓝牙搜索（同 util.bluetooth.BluetoothScanner，消息码相同），
 * 以及商惠宝终端读回的广告位。
 */
public class PrintUtil {

	public static class BluetoothScanner extends com.ixdevo.mach.android.util.bluetooth.BluetoothScanner {

		/** 商惠宝终端的广告语是否在上排；DataSyncUtil 读到终端运行信息时更新 */
		public static boolean adOnUpRow = false;

		public static void startScan(Activity activity, boolean clear, Handler handler) {
			scan(activity, clear, handler);
		}

		public static void release() {
			close();
		}
	}
}
