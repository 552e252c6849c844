/*
 * Handles one status poll for a pending quick-pay order on the card-binding screen. Depending on
 * the reply it reports an error, sends the user to code verification, finishes with success or
 * failure, or starts the countdown again so that polling continues.
 */
package com.ixdevo.mach.android.openpos.pay;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayOrderStatusBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class QpayPollCallback extends JsonCallback<RespQpayOrderStatusBean> {
	final QpayBindCardActivity activity;
	final String orderId;

	QpayPollCallback(QpayBindCardActivity activity, String orderId) {
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	public void onResponse(RespQpayOrderStatusBean orderStatusBean) {
		if (!orderStatusBean.isSucceed()) {
			activity.handleOrderError(orderStatusBean);
		} else {
			switch (orderStatusBean.getState()) {
			case "2":
				// State "2" means a verification code is needed: the pending-order tag is passed
				// in as the third argument, and the binding screen closes afterwards.
				activity.startQpayVerifyCodeActivity(orderStatusBean.getTransaction_id(), orderId, QpayBindCardActivity.pendingOrderTag);
				activity.finish();
				break;
			case "3":
				activity.onPaySuccess(orderStatusBean);
				break;
			case "4":
				activity.onPayFailed(orderStatusBean);
				break;
			// States "0", "1" and any unlisted value restart the countdown for the current pay
			// sub-type, so the poll cycle goes on.
			case "0":
			case "1":
			default:
				activity.countdownTimer.startCountdown(activity.paySubType.getValue(), activity.getString(R.string.qpay_poll_state_hint1));
				break;
			}
		}
	}

	@Override
	public void onError(int errorcode, String errmsg) {
		MessageUtils.showPlainToast(activity._this, "网络异常");
	}
}
