/*
 * Click listener that forwards every click on its view to the activity's submitSignature method
 * and passes no view details along.
 */
package com.ixdevo.mach.android.openpos.income;

import android.view.View;

class SignatureButtonClickListener implements View.OnClickListener {

    final IncomeInputAutographActivity activity;

    SignatureButtonClickListener(IncomeInputAutographActivity incomeInputAutographActivity) {
        activity = incomeInputAutographActivity;
    }

    public void onClick(View view) {
        activity.submitSignature();
    }
}
