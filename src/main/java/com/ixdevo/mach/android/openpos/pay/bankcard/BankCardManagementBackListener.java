/*
 * Finishes the bank card management screen when the action bar's left button is clicked.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class BankCardManagementBackListener extends CommonActionBar.ActionBarLeftClickListener {

    final BankCardManagementActivity activity;

    BankCardManagementBackListener(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
