/*
 * Confirm-dialog listener that, on confirm, first runs DefaultConfirmListener's confirm handling
 * and then opens the payment-type screen in swipe-card mode from the fragment's activity.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class SwipeCardPayListener extends CustomConfirmDialog.DefaultConfirmListener {
    private final IncomeInputFragment fragment;

    SwipeCardPayListener(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmClick(View v) {
        super.onConfirmClick(v);
        AppNavigator.getInstance().openPaymentType(fragment.activity, PaymentType.SWIP_CARD_PAY);
    }
}
