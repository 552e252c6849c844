/*
 * Action-bar handler whose left button finishes the quick-pay activity; the other buttons keep the
 * superclass behaviour.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class QuickPayBackListener extends CommonActionBar.ActionBarLeftClickListener {
    final QuickPayActivity activity;

    QuickPayBackListener(QuickPayActivity quickPayActivity) {
        this.activity = quickPayActivity;
    }

    @Override
    public void onLeftClick(View view) {
        this.activity.finish();
    }
}
