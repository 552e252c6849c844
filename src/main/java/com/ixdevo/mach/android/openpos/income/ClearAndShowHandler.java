/*
 * Handler that, on any message it receives, wipes the activity's signature view and shows the hint
 * view again, restoring the blank signing state.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ClearAndShowHandler extends Handler {
    final IncomeInputAutographActivity activity;

    ClearAndShowHandler(IncomeInputAutographActivity incomeInputAutographActivity) {
        activity = incomeInputAutographActivity;
    }

    public void handleMessage(Message msg) {
        activity.signatureView.clear();
        activity.hintView.setVisibility(View.VISIBLE);
    }
}
