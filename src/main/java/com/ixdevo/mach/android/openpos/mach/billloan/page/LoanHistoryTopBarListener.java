/*
 * Top bar handler for the loan history list: the left button finishes the activity, and the right
 * button's handler is empty, so it does nothing.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class LoanHistoryTopBarListener implements TopBarActionListener {
    final BLLoanHistoryRecordListActivity activity;

    LoanHistoryTopBarListener(BLLoanHistoryRecordListActivity activity) {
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
