package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

class VerifyCodeTextWatcher extends SimpleTextWatcher {

    final BindCardCheckVerifyCodeActivity activity;

    VerifyCodeTextWatcher(BindCardCheckVerifyCodeActivity activity) {

        this.activity = activity;
    }

    /**
     * Calls updateConfirmButton on every text change, so once per typed or deleted character.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        activity.updateConfirmButton();
    }
}
