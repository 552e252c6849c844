package com.ixdevo.mach.android.openpos.wechatPay;

import com.ixdevo.mach.android.openpos.bean.WechatPayResultBean;
import com.ixdevo.mach.android.util.c.JsonCallback;
import com.ixdevo.mach.android.util.net.QpayRequestApi;

/**
 * Asks every few seconds whether the shown WeChat code has been paid, for the order held in the
 * transaction info. The first "paid" reply (result "2") goes to the screen's payResultHandler as
 * what 1 with the result bean, and polling stops.
 */
class PayStatusPoller extends Thread {

	private static final long INTERVAL_MILLIS = 3000;

	private WechatPayMainActivity activity;
	private volatile boolean running = true;

	PayStatusPoller(WechatPayMainActivity activity) {
		this.activity = activity;
	}

	void stopPolling() {
		running = false;
		interrupt();
	}

	/**
	 * Drops the screen so a stopped poller holds no reference to it.
	 */
	void release() {
		activity = null;
	}

	@Override
	public void run() {
		while (running) {
			WechatPayMainActivity owner = activity;
			if (owner == null)
				break;
			String orderId = owner.myApplication.getTransactionInfo().getOrderId();
			if (orderId != null && !orderId.equals("")) {
				QpayRequestApi.queryQrCodePayResult(owner.device, orderId, new PayResultCallback());
			}
			try {
				Thread.sleep(INTERVAL_MILLIS);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	private class PayResultCallback extends JsonCallback<WechatPayResultBean> {

		@Override
		public void onSuccess(WechatPayResultBean bean) {
			WechatPayMainActivity owner = activity;
			if (!running || owner == null || bean == null || !"2".equals(bean.getResult()))
				return;
			running = false;
			owner.payResultHandler.obtainMessage(1, bean).sendToTarget();
		}

		@Override
		public void onError(int code, String msg) {
			// 查询失败时等下一轮再查
		}
	}

}
