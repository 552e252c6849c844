package com.ixdevo.mach.android.openpos.mach.quickenloans;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Left closes the order screen; the right text "已结清" opens the closed bills.
 */
class TopBarBackListener implements TopBarActionListener {
    final QuickenLoansOrderActivity activity;

    TopBarBackListener(QuickenLoansOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
        activity.startActivity(QuickenLoansOrderListActivity.class);
    }
}
