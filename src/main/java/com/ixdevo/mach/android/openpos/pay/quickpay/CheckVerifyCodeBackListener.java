/*
 * Action-bar handler for the verification-code screen. A tap on the left button finishes that
 * activity, which returns the user to the screen beneath it.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class CheckVerifyCodeBackListener extends CommonActionBar.ActionBarLeftClickListener {
    final QpayCheckVerifyCodeActivity activity;

    CheckVerifyCodeBackListener(QpayCheckVerifyCodeActivity qpayCheckVerifyCodeActivity) {
        this.activity = qpayCheckVerifyCodeActivity;
    }

    @Override
    public void onLeftClick(View view) {
        this.activity.finish();
    }
}
