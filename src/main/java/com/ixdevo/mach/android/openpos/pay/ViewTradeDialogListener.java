/*
 * Handles the two buttons of the "no result yet" dialog from `OrderStatusPollTask`: one opens the
 * trade list, the other just closes the card-binding screen.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.content.Intent;
import android.view.View;

import com.ixdevo.mach.android.openpos.order.TradeManagerActivity;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ViewTradeDialogListener extends CustomConfirmDialog.DefaultConfirmListener {
	final OrderStatusPollTask task;

	ViewTradeDialogListener(OrderStatusPollTask task) {
		this.task = task;
	}

	@Override
	public void onLeftClick(View v) {
		super.onLeftClick(v);

		Intent intent = new Intent();
		// The `ORDER_TYPE` extra "3" is only added for real-name payments; other sub-types open
		// the trade screen without it.
		if (task.activity.paySubType == PaySubType.RNAME_PAYMENT) {
			intent.putExtra("ORDER_TYPE", "3");
		}
		intent.setClass(task.activity._this,
				TradeManagerActivity.class);
		task.activity.startActivity(intent);
		// Both buttons finish the card-binding screen, so the user never comes back to a payment
		// that is still unresolved.
		task.activity._this.finish();
	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		task.activity._this.finish();
	}
}
