/*
 * Handles the confirmation dialog shown before paying. The left button only performs the
 * superclass default. The right button shows a "paying" loading message, then sends the quick-pay
 * request through requestQuickPay on the activity.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.view.View;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class PayingConfirmDialogListener extends CustomConfirmDialog.DefaultConfirmListener {
    final QuickPayActivity activity;

    PayingConfirmDialogListener(QuickPayActivity quickPayActivity) {
        this.activity = quickPayActivity;
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        DialogUtil.showLoading(this.activity._this, "正在支付中，请稍后");
        this.activity.requestQuickPay();
    }
}
