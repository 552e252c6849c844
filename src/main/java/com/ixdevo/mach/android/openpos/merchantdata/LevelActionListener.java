/*
 * Action-bar listener for MerchLevelActivity that finishes the activity on a left-button click and
 * leaves the other buttons to the superclass.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class LevelActionListener extends CommonActionBar.ActionBarLeftClickListener {
    final MerchLevelActivity activity;

    LevelActionListener(MerchLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View view) {
        activity.finish();
    }
}
