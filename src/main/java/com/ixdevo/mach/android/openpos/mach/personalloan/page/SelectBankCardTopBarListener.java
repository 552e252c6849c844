/*
 * Top bar handler for SelcetBankCardActivity. The left button finishes the activity, and both
 * right buttons do nothing.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class SelectBankCardTopBarListener implements CommonActionBar.ActionBarListener{
    final SelcetBankCardActivity activity;

    SelectBankCardTopBarListener(SelcetBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        // Finishing leaves the bank selection page without choosing a bank.
        activity.finish();
    }

    @Override
    public void onRight1Click(View v) {

    }

    @Override
    public void onRight2Click(View v) {

    }
}
