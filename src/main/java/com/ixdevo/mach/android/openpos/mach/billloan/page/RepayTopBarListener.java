/*
 * Top bar handler for the manual repayment screen: the left button finishes the activity, and the
 * right button does nothing.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class RepayTopBarListener implements TopBarActionListener {
    final BLHandRepayLoanActivity activity;

    RepayTopBarListener(BLHandRepayLoanActivity activity) {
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
