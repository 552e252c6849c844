/*
 * Ends the print flow by closing both the shared and the activity's own progress dialogs, then
 * reports success for what 0 and failure for any other value.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;

/**
 * MyActivity 的打印结果（what 0 成功，-1 失败）。
 */
class PrintStatusHandler extends Handler {

	final MyActivity activity;

	PrintStatusHandler(MyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogUtil.closeProgressDialog();
		activity.closeProgressDialog();
		if (msg.what == 0) {
			DialogUtil.showMessage(activity.context, "打印成功");
		} else {
			DialogUtil.showMessage(activity.context, "打印失败，请检查打印机后重新打印");
		}
	}
}
