/*
 * Closes the MerchantDataDisplayActivity it was built with by calling its finish method when the
 * action bar's left button is tapped.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class MerchantDataDisplayBackListener extends CommonActionBar.ActionBarLeftClickListener {
    final MerchantDataDisplayActivity activity;

    MerchantDataDisplayBackListener(MerchantDataDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
