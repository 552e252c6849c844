/*
 * Handles the three action bar buttons for MerchLimitActivity. The left button finishes the
 * activity through _this, the first right button does nothing, and the second right button passes
 * LimitHelpActivity.class to the activity's startActivity helper.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class MerchLimitActionBarListener
        implements CommonActionBar.ActionBarListener {
    final MerchLimitActivity activity;

    MerchLimitActionBarListener(MerchLimitActivity activity) {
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
        activity.startActivity(LimitHelpActivity.class);
    }
}
