/*
 * Action bar listener for MerchLimitDetialActivity. The left button finishes the activity through
 * its _this reference, and both right-button handlers are empty, so taps on them do nothing.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class MerchLimitDetailActionBarListener
        implements CommonActionBar.ActionBarListener {
    final MerchLimitDetialActivity activity;

    MerchLimitDetailActionBarListener(MerchLimitDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity._this.finish();
    }

    @Override
    public void onRight1Click(View v) {
    }

    @Override
    public void onRight2Click(View v) {
    }
}
