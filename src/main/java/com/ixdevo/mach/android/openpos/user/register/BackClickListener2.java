/*
 * Click handler for the password screen's back button. It only finishes the activity, skipping the
 * login redirect that onBackPressed adds.
 */
package com.ixdevo.mach.android.openpos.user.register;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

    final RegisterSetPassWordActivity activity;

    BackClickListener2(RegisterSetPassWordActivity reg) {
        this.activity = reg;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
