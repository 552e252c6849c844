/*
 * Confirm-button handler for the limit dialogs. It runs the default confirm handling, then opens
 * the payment-authorization page for card pay when the static payMode is 1, or for scan-code pay
 * for any other mode.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

/**
 * 额度为零弹窗确认：按当前收款方式打开开通页面
 */
class PaymentTypeDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

    private final IncomeInputFragment fragment;

    PaymentTypeDialogListener(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightClick(View dialogView) {
        super.onRightClick(dialogView);
        // payMode is read when the button is pressed, not when the dialog was built, so it follows
        // the last button the user chose.
        if (IncomeInputFragment.payMode == 1) {
            AppNavigator.getInstance().openPaymentAuth(fragment.activity, PaymentType.SWIP_CARD_PAY);
        } else {
            AppNavigator.getInstance().openPaymentAuth(fragment.activity, PaymentType.SCAN_CODE_PAY);
        }
    }
}
