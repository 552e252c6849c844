/*
 * Action-bar listener for MerchBusiPlaceInfoActivity: a left click finishes the activity, and a
 * second-right click runs the superclass handler first, then the activity's handleRight2Click.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class BusiPlaceActionListener extends CommonActionBar.ActionBarLeftClickListener {
    final MerchBusiPlaceInfoActivity activity;

    BusiPlaceActionListener(MerchBusiPlaceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View view) {
        activity.finish();
    }

    @Override
    public void onRight2Click(View v) {
        super.onRight2Click(v);

        activity.handleRight2Click();
    }

}
