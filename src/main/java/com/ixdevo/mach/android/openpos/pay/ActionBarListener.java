/*
 * Handles the payment-success screen's action bar: the left button closes the screen, and the
 * second right button opens the order detail for the activity's `orderMode` before closing.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.view.View;

import com.ixdevo.mach.android.openpos.order.OrderUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;

class ActionBarListener extends CommonActionBar.ActionBarLeftClickListener {
	final PaySuccActivity activity;

	ActionBarListener(PaySuccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRight2Click(View v) {
		// The base handler runs first, then the order detail is started from `_this`; `finish`
		// comes last so the screen only closes once the new activity has been requested.
		super.onRight2Click(v);
		// 查看详情跳转
		OrderUtils.startOrderDetail(activity._this, activity.orderMode);
		activity.finish();
	}
}
