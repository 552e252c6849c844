/*
 * Closes the bank card data screen when the action bar's left button is clicked, and does nothing
 * else.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class BankCardDataBackListener extends CommonActionBar.ActionBarLeftClickListener {

    final BCMBankCardDataActivity activity;

    BankCardDataBackListener(BCMBankCardDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
