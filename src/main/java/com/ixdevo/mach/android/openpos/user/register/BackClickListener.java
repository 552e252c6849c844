package com.ixdevo.mach.android.openpos.user.register;

import android.view.View;

/**
 * The top-left back closes the name-and-address screen and returns to the phone step.
 */
class BackClickListener implements View.OnClickListener {

    final RegisterNameAddressActivity activity;

    BackClickListener(RegisterNameAddressActivity reg) {
        this.activity = reg;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
