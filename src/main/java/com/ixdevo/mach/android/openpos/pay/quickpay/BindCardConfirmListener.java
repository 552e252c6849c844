/*
 * Confirm-dialog handler. Its right button runs the superclass handling first, then opens the edit
 * screen for the activity's currently selected bound card.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class BindCardConfirmListener extends CustomConfirmDialog.DefaultConfirmListener {
    final QuickPayActivity activity;

    BindCardConfirmListener(QuickPayActivity quickPayActivity) {
        this.activity = quickPayActivity;
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        this.activity.openEditBankCardInfo(this.activity.selectedBindCard);
    }
}
