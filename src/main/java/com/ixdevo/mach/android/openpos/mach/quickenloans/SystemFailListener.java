package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.DialogInterface;

/**
 * Closes the system failure message; the order screen stays open.
 */
class SystemFailListener implements DialogInterface.OnClickListener {
    final QuickenLoansOrderActivity activity;

    SystemFailListener(QuickenLoansOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
