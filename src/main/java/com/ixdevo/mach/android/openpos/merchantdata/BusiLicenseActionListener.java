/*
 * Action-bar listener for MerchBusiLiceInfoActivity whose only override finishes the activity when
 * the left button is clicked.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class BusiLicenseActionListener extends CommonActionBar.ActionBarLeftClickListener {
    final MerchBusiLiceInfoActivity activity;

    BusiLicenseActionListener(MerchBusiLiceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View view) {
        activity.finish();
    }
}
