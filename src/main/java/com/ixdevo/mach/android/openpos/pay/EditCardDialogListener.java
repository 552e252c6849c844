/*
 * Handles the trade-failure dialog from showTradeFailDialog. The left button returns to
 * QuickPayActivity unless the current screen already is one. The right button reopens card-number
 * editing with the card id held in the static qpayRequest. That step is skipped when qpayRequest
 * is null or when the screen already is EditBankCardInfoActivity.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.view.View;

import com.ixdevo.mach.android.openpos.pay.bankcard.EditBankCardInfoActivity;
import com.ixdevo.mach.android.openpos.pay.quickpay.QuickPayActivity;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class EditCardDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

    final QpayBindCardActivity activity;

    EditCardDialogListener(QpayBindCardActivity activity) {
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
        if (!(activity._this instanceof EditBankCardInfoActivity) && QpayBindCardActivity.qpayRequest != null)
            activity.openEditCardNumber(QpayBindCardActivity.qpayRequest.getCard_id());
    }

}
