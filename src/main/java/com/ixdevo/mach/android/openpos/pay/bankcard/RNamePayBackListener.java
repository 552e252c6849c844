package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * Back button of the add-card page in the real-name payment flow: leaves the whole flow.
 */
class RNamePayBackListener extends CommonActionBar.ActionBarLeftClickListener {

    final BCMAddBankCardActivity activity;

    RNamePayBackListener(BCMAddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finishTrackedActivities();
        activity.finish();
    }
}
