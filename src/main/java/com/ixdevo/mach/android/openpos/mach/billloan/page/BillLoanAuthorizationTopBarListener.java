/*
 * Top-bar listener for the authorization page: the left button delegates to the activity's
 * handleBack, and the right button does nothing.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class BillLoanAuthorizationTopBarListener implements TopBarActionListener {
    final BillLoanAuthorizationActivity activity;

    BillLoanAuthorizationTopBarListener(BillLoanAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.handleBack();
    }

    @Override
    public void onRightClick() {

    }

}
