/*
 * Top bar handler for LoanBankCardActivity. The left button finishes the activity, and both right
 * buttons do nothing.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class BankCardTopBarListener implements CommonActionBar.ActionBarListener {
    final LoanBankCardActivity activity;

    BankCardTopBarListener(LoanBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        // Finishing removes the bank card page and returns to the screen below it.
        activity.finish();
    }

    @Override
    public void onRight1Click(View v) {

    }

    @Override
    public void onRight2Click(View v) {

    }
}
