/*
 * Top-bar actions for the fourth apply screen. The left action closes the screen only once the
 * activity's countdown is at least 10, so earlier taps do nothing. The right action is empty.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class ForthActivityTopBarListener implements TopBarActionListener {

    final BillLoanApplyForthActivity activity;

    ForthActivityTopBarListener(BillLoanApplyForthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        if(activity.countdown >= 10) {
            activity.finish();
        }
    }

    @Override
    public void onRightClick() {

    }
}
