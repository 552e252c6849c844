/*
 * Handles the order detail action bar. The left button goes back, and the second right button
 * opens the password dialog only when OrderUtils allows the current transaction to be canceled for
 * this machine's info.
 */
package com.ixdevo.mach.android.openpos.order;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class OrderDetailActionBarListener extends CommonActionBar.ActionBarLeftClickListener {
    final OrderDetailActivity activity;

    OrderDetailActionBarListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        activity.onBackPressed();
    }

    @Override
    public void onRight2Click(View v) {
        super.onRight2Click(v);
        if (OrderUtils.canCancelOrder(activity.myApplication.getCurrentTransaction(), activity.myApplication.getMachInfo())) {
            activity.showPasswordDialog();
        }

    }
}
