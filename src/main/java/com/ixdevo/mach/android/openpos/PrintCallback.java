/*
 * Handles the result of connecting to the printer. On what 0 it sets the shared PrintManager's
 * print type (Bluetooth when none is saved) and device, then prints with the saved printer
 * address, and the status handler receives the outcome. On any other value it closes the progress
 * dialog and reports the failure.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.print.PrintManager;

/**
 * MyActivity 打印前连接蓝牙打印机的结果（what 0 连上，-1 连不上）：连上后打印当前交易，
 * 结果交给 getPrintStatueHandler。
 */
class PrintCallback extends Handler {

	final MyActivity activity;

	PrintCallback(MyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// These static fields must be set before print is called, because print reads this
			// shared state.
			PrintManager.printType = activity.settingsForNormal.getString(MyActivity.SELECT_PRINT_TYPE, MyActivity.SELECT_PRINT_TYPE_BLUTOOTH_PRINT);
			PrintManager.posDevice = activity.myApplication.getPosDevice();
			String macAddress = activity.settingsForNormal.getString(MyActivity.BLUE_TOOTH_MAC, "");
			PrintManager.print(activity.myApplication.getSessionInfo(), activity.myApplication.getUserInfo(), macAddress, activity, activity.getPrintStatueHandler);
		} else {
			DialogUtil.closeProgressDialog();
			DialogUtil.showMessage(activity.context, "连接打印机失败，请检查打印机是否开启");
		}
	}
}
