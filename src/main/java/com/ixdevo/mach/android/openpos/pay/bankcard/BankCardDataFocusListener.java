package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

/**
 * Calls updateClearButtons on every focus change, both when focus is gained and when it is lost.
 */
class BankCardDataFocusListener implements View.OnFocusChangeListener {

    final BCMBankCardDataActivity activity;

    BankCardDataFocusListener(BCMBankCardDataActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.updateClearButtons();
    }
}
