package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.app.Activity;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Left behaves as the back key of the screen (early repayment, repayment plan, closed orders);
 * right does nothing.
 */
class AdvanceTopBarListener implements TopBarActionListener {
    final Activity activity;

    AdvanceTopBarListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }

    @Override
    public void onRightClick() {
    }
}
