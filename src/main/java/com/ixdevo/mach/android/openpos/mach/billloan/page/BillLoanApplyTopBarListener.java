/*
 * Top bar actions for the loan application screen. The left button finishes the activity, and the
 * right button opens the loan history list through the activity's two-argument startActivity
 * helper.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class BillLoanApplyTopBarListener
        implements TopBarActionListener {
    final BillLoanApplyFirstActivity activity;

    BillLoanApplyTopBarListener(BillLoanApplyFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
        activity.startActivity(
                activity.context,
                BLLoanHistoryRecordListActivity.class
        );
    }
}
