/*
 * The left top bar button finishes the payment history activity. The right button's handler is
 * empty, so taps on it do nothing.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class PaymentHistoryTopBarListener implements TopBarActionListener {
    final BLPaymentHistoryListActivity activity;

    PaymentHistoryTopBarListener(BLPaymentHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
    }
}
