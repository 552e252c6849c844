/*
 * Confirm-dialog listener whose right button first runs the default handling in the parent
 * listener, then asks the navigator to start a payment of type SWIP_CARD_PAY with the stored
 * context.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Context;
import android.view.View;

import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class SwipeCardPayCallback extends CustomConfirmDialog.DefaultConfirmListener {

    final AppNavigator outer;
    final Context context;

    SwipeCardPayCallback(AppNavigator outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        outer.startPayment(context, PaymentType.SWIP_CARD_PAY);
    }
}
