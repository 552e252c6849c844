/*
 * Finishes the verify-code screen when the action bar's left button is clicked.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class VerifyCodeBackListener extends CommonActionBar.ActionBarLeftClickListener {

    final BindCardCheckVerifyCodeActivity activity;

    VerifyCodeBackListener(BindCardCheckVerifyCodeActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
