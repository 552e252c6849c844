package com.ixdevo.mach.android.openpos.account;

import android.content.DialogInterface;

/**
 * The delete dialog's positive button is labelled "cancel": it only closes the dialog.
 */
class AccountDetailPositiveListener implements DialogInterface.OnClickListener {

    final AccountDetailActivity activity;

    AccountDetailPositiveListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
