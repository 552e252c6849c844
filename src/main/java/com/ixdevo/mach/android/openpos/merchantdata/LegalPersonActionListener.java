/*
 * Action-bar listener for MerchLegalPersonActivity whose only override finishes the activity on a
 * left-button click; other buttons keep the superclass behaviour.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class LegalPersonActionListener extends CommonActionBar.ActionBarLeftClickListener {
    final MerchLegalPersonActivity activity;

    LegalPersonActionListener(MerchLegalPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View view) {
        activity.finish();
    }
}
