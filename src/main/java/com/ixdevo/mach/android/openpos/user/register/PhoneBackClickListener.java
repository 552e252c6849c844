/*
 * Keeps the phone-verify activity it was given and finishes it on every click; nothing is saved or
 * cleared before the screen closes.
 */
package com.ixdevo.mach.android.openpos.user.register;

import android.view.View;

/**
 * The top-left back closes the phone-verify screen.
 */
class PhoneBackClickListener implements View.OnClickListener {

    final RegisterPhoneVerifyActivity activity;

    PhoneBackClickListener(RegisterPhoneVerifyActivity reg) {
        this.activity = reg;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
