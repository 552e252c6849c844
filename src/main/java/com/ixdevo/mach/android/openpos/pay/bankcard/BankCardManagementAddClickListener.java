/*
 * Starts the add-card flow from the management screen when the add view is clicked.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

class BankCardManagementAddClickListener implements View.OnClickListener {

    final BankCardManagementActivity activity;

    BankCardManagementAddClickListener(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startAddCard();
    }

}
