/*
 * Opens the credit application web page when the bound view is clicked.
 */
package com.ixdevo.mach.android.openpos.order;

import android.view.View;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.EntranceGuard;

class ApplyCreditClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    ApplyCreditClickListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // The address is the Device.APPLY_FOR_CREDIT constant with the fixed suffix "10002"
        // appended, and activity._this supplies the context.
        EntranceGuard.getInstance().openWebPage(activity._this, Device.APPLY_FOR_CREDIT + "10002");
    }
}
