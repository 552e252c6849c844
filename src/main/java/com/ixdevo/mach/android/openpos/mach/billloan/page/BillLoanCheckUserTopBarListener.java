/*
 * Top-bar listener for the user-check page: the left button closes the activity with finish, and
 * the right button has no action.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class BillLoanCheckUserTopBarListener implements TopBarActionListener {
    final BillLoanCheckUserActivity activity;

    BillLoanCheckUserTopBarListener(BillLoanCheckUserActivity activity) {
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
