/*
 * Re-checks the phone verification screen's next button on each text change by calling
 * updateNextButton on the owning activity.
 */
package com.ixdevo.mach.android.openpos.user.register;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

class PhoneTextWatcher extends SimpleTextWatcher {

    final RegisterPhoneVerifyActivity activity;

    PhoneTextWatcher(RegisterPhoneVerifyActivity reg) {
        this.activity = reg;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateNextButton();
    }
}
