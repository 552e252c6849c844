/*
 * Click listener that calls finish on UserLoginForVerifyCodeActivity, so a click closes that
 * screen.
 */
package com.ixdevo.mach.android.openpos.user.login;

import android.view.View;

class VerifyCodeCloseListener implements View.OnClickListener {
    final UserLoginForVerifyCodeActivity activity;

    VerifyCodeCloseListener(UserLoginForVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
