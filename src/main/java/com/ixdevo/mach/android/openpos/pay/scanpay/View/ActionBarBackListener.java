/*
 * Closes the scan-pay home screen when the action bar's left button is tapped, by calling finish
 * on the activity it was built with.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.View;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class ActionBarBackListener extends CommonActionBar.ActionBarLeftClickListener {

    final ScanPayHomeActivity activity;

    ActionBarBackListener(ScanPayHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
