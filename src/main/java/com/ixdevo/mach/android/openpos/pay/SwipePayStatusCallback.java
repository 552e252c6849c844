/*
 * Handles the order-status reply for a quick-pay that needs a card swipe. A failed reply shows the
 * server's error text. Pending states restart the countdown, state "2" opens code verification,
 * and states "3" and "4" finish the payment.
 */
package com.ixdevo.mach.android.openpos.pay;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.QpayBySwipeRequest;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayOrderStatusBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class SwipePayStatusCallback extends JsonCallback<RespQpayOrderStatusBean> {
	final QpayBindCardActivity activity;
	final QpayBySwipeRequest request;

	SwipePayStatusCallback(QpayBindCardActivity activity,
						   QpayBySwipeRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(RespQpayOrderStatusBean orderStatusBean) {
        if (!orderStatusBean.isSucceed()) {
            MessageUtils.showPlainToast(activity._this, orderStatusBean.getError_msg());
        } else {
            switch (orderStatusBean.getState()) {
                // "0", "1" and any unlisted state all act the same: the countdown restarts with
                // the pay sub-type's value and the polling hint.
                case "0":
                default:
                    activity.countdownTimer.startCountdown(activity.paySubType.getValue(), activity.getString(R.string.qpay_poll_state_hint1));
                    break;
                case "1":
                    activity.countdownTimer.startCountdown(activity.paySubType.getValue(), activity.getString(R.string.qpay_poll_state_hint1));
                    break;
                case "2":
                    // Unlike `QpayPollCallback`, this passes the order id from the swipe request
                    // and the phone number from the application's stored bind info, then closes
                    // the binding screen.
                    activity.startQpayVerifyCodeActivity(orderStatusBean.getTransaction_id(), request.getOrder_id(), activity.myApplication.getQpayBindInfo().getPhone_no());
                    activity.finish();
                    break;
                case "3":
                    activity.onPaySuccess(orderStatusBean);
                    break;
                case "4":
                    activity.onPayFailed(orderStatusBean);
                    break;
            }
        }
	}

	/**
	 * Any transport error shows the same generic network-error toast.
	 */
	@Override
	public void onError(int responsecode, String errorreason) {
		MessageUtils.showPlainToast(activity._this, "网络异常");
	}
}
