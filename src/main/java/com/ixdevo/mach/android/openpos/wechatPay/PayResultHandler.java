package com.ixdevo.mach.android.openpos.wechatPay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdevo.mach.android.openpos.bean.WechatPayResultBean;

/**
 * Receives the paid result from PayStatusPoller (what 1, obj the result bean): the page turns to
 * "scanned", the authorization code is kept with the transaction, and the success page opens.
 */
class PayResultHandler extends Handler {

	final WechatPayMainActivity activity;

	PayResultHandler(WechatPayMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1 || activity.isFinishing())
			return;

		activity.scanningImageLayout.setVisibility(View.GONE);
		activity.scanningTextLayout.setVisibility(View.GONE);
		activity.scanOkImageLayout.setVisibility(View.VISIBLE);
		activity.scanOkTextLayout.setVisibility(View.VISIBLE);

		if (msg.obj instanceof WechatPayResultBean) {
			WechatPayResultBean bean = (WechatPayResultBean) msg.obj;
			activity.myApplication.getTransactionInfo().setAuthorizationNo(bean.getAuthorize_code());
		}

		IncomeWechatPayOkConfirmActivity.pageMode = 1;
		activity.startActivity(IncomeWechatPayOkConfirmActivity.class);
		activity.finish();
	}

}
