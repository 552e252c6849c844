/*
 * Logs the result code of the bindO2OUserOrderInfo reply under MyPushMessageReceiver's tag, and
 * does nothing else with it.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LogUtil2;

/**
 * Reply of the push binding report (bindO2OUserOrderInfo) started in onBind: only logged.
 */
class MessageHandler extends Handler {
	final MyPushMessageReceiver receiver;

	MessageHandler(MyPushMessageReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages whose obj is not an ApiResult, including null, are ignored.
		if (msg.obj instanceof ApiResult) {
			ApiResult result = (ApiResult) msg.obj;
			LogUtil2.logInfo(MyPushMessageReceiver.TAG, "bindO2OUserOrderInfo code=" + result.getCode());
		}
	}
}
