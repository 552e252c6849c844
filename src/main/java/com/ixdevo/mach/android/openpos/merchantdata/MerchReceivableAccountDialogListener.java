/*
 * Confirm handler for a CustomConfirmDialog shown by MerchReceivableAccountActivity. After the
 * default confirm behaviour runs, it calls setEditable(false) on the activity and hides the
 * modify-account button.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class MerchReceivableAccountDialogListener
        extends CustomConfirmDialog.DefaultConfirmListener {
    final MerchReceivableAccountActivity activity;


    MerchReceivableAccountDialogListener(MerchReceivableAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(View v) {
        super.onConfirmClick(v);
        activity.setEditable(false);
        activity.modifyAccountButton.setVisibility(View.GONE);
    }
}
