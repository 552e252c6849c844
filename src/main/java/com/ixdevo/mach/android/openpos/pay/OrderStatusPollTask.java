/*
 * Drives the timer callbacks that follow a quick-pay order. `requery` asks the activity to fetch
 * the order status again. `checkOrderState` then acts on the last status stored in
 * `activity.orderStatus`, which `QpayStatusCheckCallback` writes.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.text.TextUtils;

import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.timer.TickCallback;

class OrderStatusPollTask extends TickCallback.SimpleTickCallback {

	final QpayBindCardActivity activity;

	OrderStatusPollTask(QpayBindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void checkOrderState() {
		// When no status has been received yet, or its state is empty, the check does nothing, so
		// no dialog appears.
		if (activity.orderStatus != null
				&& !TextUtils.isEmpty(activity.orderStatus.getState())) {
			switch (activity.orderStatus.getState()) {
			case "3":
				activity.onPaySuccess(activity.orderStatus);
				break;
			case "4":
				activity.onPayFailed(activity.orderStatus);
				break;
			// Any state other than "3" or "4" means there is no final result yet; the dialog then
			// lets the user view trades or go back, through `ViewTradeDialogListener`.
			default:
				MessageUtils.showChoiceDialog(activity._this, "提示",
						"通道暂未返回支付结果，请稍后在“交易查询”页或者银行查询",
						"查看状态", "返回", new ViewTradeDialogListener(this));
			}
		}
	}

	@Override
	public void requery(long i, String orderId) {
		// The tick count `i` is not used; each requery sends the current session id along with the
		// order id.
		activity.pollOrderStatus(
				activity.myApplication.getSession().getSessionId(), orderId);
	}
}
