package com.ixdevo.mach.android.openpos.wechatPay;

import android.os.Handler;
import android.os.Message;

/**
 * OK on the notice shown for store application 406: the notice closes itself and the success
 * page stays, so there is nothing more to do.
 */
class DialogOkListener extends Handler {

	final IncomeWechatPayOkConfirmActivity activity;

	DialogOkListener(IncomeWechatPayOkConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	}

}
