/*
 * Action-bar listener for MerchDataInputActivity: a left click finishes it and a second-right
 * click calls handleRight2Click.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class DataInputActionListener extends CommonActionBar.ActionBarLeftClickListener {
    final MerchDataInputActivity activity;

    DataInputActionListener(MerchDataInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View view) {
        activity.finish();
    }

    @Override
    public void onRight2Click(View v) {
        // Unlike the agreement and place listeners, the superclass onRight2Click is not called
        // before delegating.
        activity.handleRight2Click();
    }
}
