/*
 * Forwards each focus change on the phone-verify screen's fields to that screen's
 * updateClearButtons.
 */
package com.ixdevo.mach.android.openpos.user.register;

import android.view.View;

class PhoneFocusListener implements View.OnFocusChangeListener {

    final RegisterPhoneVerifyActivity activity;

    PhoneFocusListener(RegisterPhoneVerifyActivity reg) {
        this.activity = reg;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Same call on gaining or losing focus, whichever field it is.
        activity.updateClearButtons();
    }
}
