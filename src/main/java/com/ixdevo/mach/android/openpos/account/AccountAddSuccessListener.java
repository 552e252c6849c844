package com.ixdevo.mach.android.openpos.account;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

/**
 * OK on the "operator added" tip: reopens the operator list, which requests the list afresh, and
 * closes the form.
 */
class AccountAddSuccessListener extends CustomConfirmDialog.DefaultConfirmListener {

    final AccountAddActivity activity;

    AccountAddSuccessListener(AccountAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(View v) {
        activity.startActivity(AccountListActivity.class);
        activity.finish();
    }

}
