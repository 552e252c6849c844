/*
 * Finishes the bank card management screen on a left-button click, the same action as the
 * management back listener.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class BankCardManagementCloseListener extends CommonActionBar.ActionBarLeftClickListener {

    final BankCardManagementActivity activity;

    BankCardManagementCloseListener(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
