/*
 * Debounced click handler for the loan state screen that calls repayAmountIntr on the activity it
 * holds. The clicked view is ignored, and rapid repeat taps are filtered out.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RepayAmountIntrClickListener extends DebouncingOnClickListener {
    final BillLoanStateActivity_ViewBinding binding;
    final BillLoanStateActivity activity;

    RepayAmountIntrClickListener(BillLoanStateActivity_ViewBinding binding, BillLoanStateActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.repayAmountIntr();
    }
}
