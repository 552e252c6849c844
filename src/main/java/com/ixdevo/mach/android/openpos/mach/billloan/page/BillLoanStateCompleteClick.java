/*
 * Debounced click handler for the loan-state page's complete button; each accepted click calls
 * stateComplete on the activity.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BillLoanStateCompleteClick extends DebouncingOnClickListener {
    final BillLoanStateActivity_ViewBinding binding;
    final BillLoanStateActivity activity;

    BillLoanStateCompleteClick(BillLoanStateActivity_ViewBinding binding, BillLoanStateActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base class filters out quick repeat taps before this method runs.
     */
    @Override
    public void doClick(View view) {
        activity.stateComplete();
    }
}
