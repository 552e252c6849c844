/*
 * Handles the dialog from showBankNoResponseDialog. The left button goes back to QuickPayActivity
 * unless the current screen already is one. The right button runs retryPayment, which fetches a
 * fresh order id and resubmits the payment.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.view.View;

import com.ixdevo.mach.android.openpos.pay.quickpay.QuickPayActivity;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ChannelSwitchDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

    final QpayBindCardActivity activity;

    ChannelSwitchDialogListener(QpayBindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        if (!(activity._this instanceof QuickPayActivity)) {
            activity.startActivity(QuickPayActivity.class);
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        activity.retryPayment();
    }

}
