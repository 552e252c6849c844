/*
 * Handles the dialog offered after a QR image is saved. The left button only runs the base
 * dialog's handling. The right button calls openWechat for WECHAT_QR_PAY and openAlipay otherwise,
 * using the pay type captured when the dialog was built.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.View;

import android.view.View;

import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class SaveSuccessDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

    final ScanPayHomeActivity activity;
    final PaySubType payType;

    SaveSuccessDialogListener(ScanPayHomeActivity activity, PaySubType payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Any type other than WECHAT_QR_PAY, null included, falls through to openAlipay.
        if (payType == PaySubType.WECHAT_QR_PAY) {
            activity.openWechat();
        } else {
            activity.openAlipay();
        }
    }
}
