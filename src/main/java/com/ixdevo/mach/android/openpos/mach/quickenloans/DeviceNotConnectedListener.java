/*
 * Dismisses the order screen's dialog for any button and takes no other action, so the order
 * screen stays open.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.DialogInterface;

/**
 * Closes the "reader not connected" message.
 */
class DeviceNotConnectedListener implements DialogInterface.OnClickListener {
    final QuickenLoansOrderActivity activity;

    DeviceNotConnectedListener(QuickenLoansOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
