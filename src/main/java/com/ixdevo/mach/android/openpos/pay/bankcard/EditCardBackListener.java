package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * Back button of the card info editor; nothing is submitted.
 */
class EditCardBackListener extends CommonActionBar.ActionBarLeftClickListener {

    final EditBankCardInfoActivity activity;

    EditCardBackListener(EditBankCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
