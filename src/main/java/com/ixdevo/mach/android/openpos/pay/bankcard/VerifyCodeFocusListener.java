/*
 * Calls updateClearButton on every focus change, whether focus is gained or lost.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

class VerifyCodeFocusListener implements View.OnFocusChangeListener {

    final BindCardCheckVerifyCodeActivity activity;

    VerifyCodeFocusListener(BindCardCheckVerifyCodeActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.updateClearButton();
    }
}
