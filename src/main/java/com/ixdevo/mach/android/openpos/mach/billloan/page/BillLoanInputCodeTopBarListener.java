/*
 * Top-bar listener for the input-code page: the left button closes the activity with finish, and
 * the right button has no action.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class BillLoanInputCodeTopBarListener implements TopBarActionListener {
    final BillLoanInputCodeActivity activity;

    BillLoanInputCodeTopBarListener(BillLoanInputCodeActivity activity) {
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
