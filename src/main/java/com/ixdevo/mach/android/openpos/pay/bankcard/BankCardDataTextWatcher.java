package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

/**
 * Calls updateNextButton on every text change, so it runs once per typed or deleted character.
 */
class BankCardDataTextWatcher extends SimpleTextWatcher {

    final BCMBankCardDataActivity activity;

    BankCardDataTextWatcher(BCMBankCardDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        activity.updateNextButton();
    }
}
