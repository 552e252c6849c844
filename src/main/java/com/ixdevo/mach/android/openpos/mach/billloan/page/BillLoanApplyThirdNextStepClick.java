/*
 * Debounced click handler for the third application step's next-step button; each accepted click
 * calls applyLoanProtocolNextStep on the activity.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BillLoanApplyThirdNextStepClick extends DebouncingOnClickListener {
    final BillLoanApplyThirdActivity_ViewBinding binding;
    final BillLoanApplyThirdActivity activity;

    BillLoanApplyThirdNextStepClick(BillLoanApplyThirdActivity_ViewBinding binding, BillLoanApplyThirdActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base class drops repeat taps that arrive before it re-enables, so a quick double tap
     * does not run the step twice.
     */
    @Override
    public void doClick(View view) {
        activity.applyLoanProtocolNextStep();
    }
}
