/*
 * On any button of the success dialog, it first dismisses the dialog and then finishes the order
 * activity, which closes the order screen.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.DialogInterface;

/**
 * After a successful repayment the order screen closes.
 */
class PaySuccessListener implements DialogInterface.OnClickListener {
    final QuickenLoansOrderActivity activity;

    PaySuccessListener(QuickenLoansOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
