package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.DialogInterface;

/**
 * After a successful early repayment the screen closes with RESULT_OK, so the order screen closes too.
 */
class PaySuccessListener2 implements DialogInterface.OnClickListener {
    final QuickLoanRepayInAdvanceActivity activity;

    PaySuccessListener2(QuickLoanRepayInAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }
}
