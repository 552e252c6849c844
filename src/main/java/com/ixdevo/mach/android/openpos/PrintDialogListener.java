/*
 * When the no-printer prompt is confirmed (what 1), it sets the static flag saying the prompt was
 * the source, then opens the print settings screen; any other message is ignored.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.systemSet.SystemPrintSetActivity;

/**
 * “您未设置打印机”提示框的确定（what 1）：打开打印设置。
 */
class PrintDialogListener extends Handler {

	final MyActivity activity;

	PrintDialogListener(MyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			SystemPrintSetActivity.openedFromPrintDialog = true;
			activity.startActivity(SystemPrintSetActivity.class);
		}
	}
}
