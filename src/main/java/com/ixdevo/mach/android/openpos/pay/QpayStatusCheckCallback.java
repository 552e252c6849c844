/*
 * Stores every order-status reply on the card-binding activity, where `OrderStatusPollTask` reads
 * it later. When the reply is successful and its state is final, it also finishes the payment
 * right away.
 */
package com.ixdevo.mach.android.openpos.pay;

import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayOrderStatusBean;
import com.ixdevo.mach.android.util.c.JsonCallback;

class QpayStatusCheckCallback extends JsonCallback<RespQpayOrderStatusBean> {

	final QpayBindCardActivity activity;

	QpayStatusCheckCallback(QpayBindCardActivity activity, boolean checkState) {
		super(checkState);
		this.activity = activity;
	}

    @Override
	public void onResponse(RespQpayOrderStatusBean orderBean) {
        // The reply is stored before the success check, so even a failed reply becomes the status
        // the poll task inspects.
        activity.orderStatus = orderBean;

        if (orderBean.isSucceed()) {
            switch (orderBean.getState()) {
                case "3":
                    activity.onPaySuccess(orderBean);
                    break;
                case "4":
                    activity.onPayFailed(orderBean);
                    break;
                // States "0" and "1" only leave the status stored; the countdown flow decides
                // later what to do.
                case "0":
                    break;
                case "1":
                    break;
            }
        }
	}

	@Override
	public void onError(int errorcode, String errmsg) {

	}
}
