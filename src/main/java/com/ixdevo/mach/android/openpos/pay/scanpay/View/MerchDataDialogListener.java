/*
 * Handles the two buttons of the dialog shown after a limit error when checkMerchIsOpenPay is
 * false. Either button closes the scan-pay activity, but the right one first opens the merchant
 * data screen for SCAN_CODE_PAY.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.View;

import android.view.View;

import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class MerchDataDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

    final ScanPayHomeActivity activity;

    MerchDataDialogListener(ScanPayHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        activity.finish();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        activity.gotoMerchDataHome(PaymentType.SCAN_CODE_PAY);
        activity.finish();
    }
}
