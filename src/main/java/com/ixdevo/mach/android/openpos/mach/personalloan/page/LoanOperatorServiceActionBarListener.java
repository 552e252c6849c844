/*
 * Handles the action bar of LoanOperatorServiceVerifyActivity. The left button closes the activity
 * with finish, and the two right buttons have empty handlers, so tapping them does nothing.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class LoanOperatorServiceActionBarListener implements CommonActionBar.ActionBarListener {
    final LoanOperatorServiceVerifyActivity activity;

    LoanOperatorServiceActionBarListener(LoanOperatorServiceVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View view) {
        this.activity.finish();
    }

    @Override
    public void onRight1Click(View view) {
    }

    @Override
    public void onRight2Click(View view) {
    }
}
