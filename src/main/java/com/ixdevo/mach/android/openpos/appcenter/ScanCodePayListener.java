/*
 * Confirm-dialog listener whose right button opens the payment-type screen in scan-code mode from
 * the fragment's activity; every other button keeps DefaultConfirmListener's handling.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ScanCodePayListener extends CustomConfirmDialog.DefaultConfirmListener {
    private final IncomeInputFragment fragment;

    ScanCodePayListener(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightClick(View v) {
        AppNavigator.getInstance().openPaymentType(fragment.activity, PaymentType.SCAN_CODE_PAY);
    }
}
