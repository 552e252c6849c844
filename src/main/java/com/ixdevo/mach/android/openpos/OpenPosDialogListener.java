/*
 * Right-button listener for the dialog built in BaseMenuActivity.showOpenPosDialog. It sends the
 * merchant to merchant data for card-swipe payment; other buttons keep the DefaultConfirmListener
 * behavior.
 */
package com.ixdevo.mach.android.openpos;

import android.view.View;

import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class OpenPosDialogListener extends CustomConfirmDialog.DefaultConfirmListener{

    final BaseMenuActivity baseMenuActivity;

    OpenPosDialogListener(BaseMenuActivity baseMenuActivity) {
        this.baseMenuActivity = baseMenuActivity;
    }

    @Override
    public void onRightClick(View view) {
        baseMenuActivity.gotoMerchDataHome(PaymentType.SWIP_CARD_PAY);
    }
}
