/*
 * Top-bar listener for the second apply step: the left action closes the activity with finish, and
 * the right action does nothing.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class BillLoanApplySecondTopBarListener implements TopBarActionListener {
    final BillLoanApplySecondActivity activity;

    BillLoanApplySecondTopBarListener(BillLoanApplySecondActivity activity) {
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
