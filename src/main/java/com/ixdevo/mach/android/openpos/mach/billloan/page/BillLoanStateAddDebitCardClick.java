/*
 * Confirm-dialog listener on the loan-state page whose right button opens the add-debit-card flow
 * through AppNavigator.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class BillLoanStateAddDebitCardClick extends CustomConfirmDialog.DefaultConfirmListener {
    final BillLoanStateActivity activity;

    BillLoanStateAddDebitCardClick(BillLoanStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View dialog) {
        // The default listener's handling runs first; navigation then uses the route key string,
        // which must match a route that AppNavigator knows.
        super.onRightClick(dialog);
        AppNavigator.getInstance().navigate(activity.context, "bill_load_request_add_new_debit_card");
    }
}
