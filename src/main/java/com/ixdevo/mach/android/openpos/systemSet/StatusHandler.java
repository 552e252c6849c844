package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * Result of the SN read in ConnectThread: what is the device index, obj the ReadProductSN result
 * (0 success). A read SN is checked with the server; a failed read returns to the list.
 */
class StatusHandler extends Handler {
	final ChooseConnectTypeActivity activity;

	StatusHandler(ChooseConnectTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int result = msg.obj instanceof Integer ? (Integer) msg.obj : -1;
		if (result == 0 && activity.queryPinpadInfo() == 0) {
			return;
		}
		activity.selectedIndex = -1;
		activity.showBluetoothDevices();
		AnalyticsReporter.trackBluetoothEvent(activity._this, "blu_pos_conn_fail", activity.deviceName, "获取机具SN失败");
		DialogUtil.showToast(activity._this, "获取机具SN失败，请重新搜索");
	}
}
