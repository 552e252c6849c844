/*
 * Top bar handler for LoanStatusActivity. Its left button calls PersonalLoanManager's logout, and
 * the right buttons do nothing.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import com.ixdevo.mach.android.openpos.mach.personalloan.manager.PersonalLoanManager;
import com.ixdevo.mach.android.widget.CommonActionBar;

class LoanStatusTopBarListener implements CommonActionBar.ActionBarListener {
    final LoanStatusActivity activity;

    LoanStatusTopBarListener(LoanStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        // Unlike the other top bar handlers here, this one does not finish the activity itself.
        PersonalLoanManager.getInstance().logout();
    }

    @Override
    public void onRight1Click(View v) {

    }

    @Override
    public void onRight2Click(View v) {

    }
}
