package com.ixdevo.mach.android.openpos.hongbao;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.ApiResult;

/**
 * Hands a server reply posted to LeshuaXiaoiHongbaoActivity (obj an ApiResult) to its
 * handleCommand, like the screen's command handler.
 */
class HongbaoHandler extends Handler {

	final LeshuaXiaoiHongbaoActivity activity;

	HongbaoHandler(LeshuaXiaoiHongbaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof ApiResult && !activity.isFinishing()) {
			activity.handleCommand((ApiResult) msg.obj);
		}
	}
}
