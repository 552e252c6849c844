package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

/**
 * Calls updateClearButtons on every focus change, whether focus is gained or lost.
 */
class AddBankCardFocusListener implements View.OnFocusChangeListener {

    final BCMAddBankCardActivity activity;

    AddBankCardFocusListener(BCMAddBankCardActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.updateClearButtons();
    }
}
