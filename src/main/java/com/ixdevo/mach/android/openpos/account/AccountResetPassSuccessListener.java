package com.ixdevo.mach.android.openpos.account;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

/**
 * OK on the "password reset" tip: returns to the operator detail.
 */
class AccountResetPassSuccessListener extends CustomConfirmDialog.DefaultConfirmListener {

    final AccountResetPassActivity activity;

    AccountResetPassSuccessListener(AccountResetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(View v) {
        activity.finish();
    }

}
