/*
 * Recomputes the password screen's clear buttons whenever either password field gains or loses
 * focus, because their visibility depends on focus.
 */
package com.ixdevo.mach.android.openpos.user.register;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {

    final RegisterSetPassWordActivity activity;

    PasswordFocusListener(RegisterSetPassWordActivity reg) {
        this.activity = reg;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.updateClearButtons();
    }
}
