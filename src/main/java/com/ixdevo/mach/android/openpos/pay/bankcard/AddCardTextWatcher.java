package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

/**
 * Holder name and card number watcher: refreshes the clear buttons and the next-step button.
 */
class AddCardTextWatcher extends SimpleTextWatcher {

    final BCMAddBankCardActivity activity;

    AddCardTextWatcher(BCMAddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateNextButton();
    }
}
