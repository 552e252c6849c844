package com.ixdevo.mach.android.openpos.user.login;

import android.view.View;

class VerifyCodeFocusListener implements View.OnFocusChangeListener {
    final UserLoginForVerifyCodeActivity activity;

    VerifyCodeFocusListener(UserLoginForVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // updateClearButtons runs on every focus change, whether focus was gained or lost.
        activity.updateClearButtons();
    }
}
