/*
 * For any message, hides the signature hint and clears the signature view's default bitmap by
 * setting it to null.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ResetSignatureHandler extends Handler {

    final IncomeInputAutographActivity activity;

    ResetSignatureHandler(IncomeInputAutographActivity incomeInputAutographActivity) {
        activity = incomeInputAutographActivity;
    }

    public void handleMessage(Message msg) {
        activity.hintView.setVisibility(View.GONE);
        activity.signatureView.setDefaultBitmap(null);
    }
}
