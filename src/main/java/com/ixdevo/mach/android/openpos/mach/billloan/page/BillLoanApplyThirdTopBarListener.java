/*
 * Top-bar listener for the third apply step: the left action finishes the activity and the right
 * action does nothing.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class BillLoanApplyThirdTopBarListener implements TopBarActionListener {
    final BillLoanApplyThirdActivity activity;

    BillLoanApplyThirdTopBarListener(BillLoanApplyThirdActivity activity) {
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
