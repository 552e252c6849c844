/*
 * Debounced click handler for the loan-state page's manual-repay button; each accepted click calls
 * startHandRepayLoan on the activity.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BillLoanStateHandRepayClick extends DebouncingOnClickListener {
    final BillLoanStateActivity_ViewBinding binding;
    final BillLoanStateActivity activity;

    BillLoanStateHandRepayClick(BillLoanStateActivity_ViewBinding binding, BillLoanStateActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base class filters out quick repeat taps, so one double tap starts the repay only once.
     */
    @Override
    public void doClick(View view) {
        activity.startHandRepayLoan();
    }
}
