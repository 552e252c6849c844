/*
 * Re-evaluates the name-and-address screen's next button on every text change by calling
 * updateNextButton; the other watcher callbacks are inherited unchanged.
 */
package com.ixdevo.mach.android.openpos.user.register;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

class NameAddressTextWatcher extends SimpleTextWatcher {

    final RegisterNameAddressActivity activity;

    NameAddressTextWatcher(RegisterNameAddressActivity reg) {
        this.activity = reg;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateNextButton();
    }
}
