package com.ixdevo.mach.android.openpos.user.login;

import android.view.View;

class UserLoginFocusListener implements View.OnFocusChangeListener {
    final UserLoginActivity activity;

    UserLoginFocusListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Runs initPush whether focus is gained or lost; hasFocus is ignored.
        activity.initPush();
    }
}
