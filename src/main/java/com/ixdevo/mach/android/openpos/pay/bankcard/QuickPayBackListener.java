package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * Back button of the add-card page in the quick payment flow.
 */
class QuickPayBackListener extends CommonActionBar.ActionBarLeftClickListener {

    final BCMAddBankCardActivity activity;

    QuickPayBackListener(BCMAddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
