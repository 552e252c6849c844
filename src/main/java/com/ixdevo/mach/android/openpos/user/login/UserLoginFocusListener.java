package com.ixdevo.mach.android.openpos.user.login;

import android.view.View;

class UserLoginFocusListener implements View.OnFocusChangeListener {
    final UserLoginActivity activity;

    UserLoginFocusListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Runs updateClearButtons whether focus is gained or lost; hasFocus is ignored.
        activity.updateClearButtons();
    }
}
