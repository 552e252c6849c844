/*
 * Click listener that forwards a click on its bound view to applyLoanNextStep on the second apply
 * activity; the ButterKnife debouncing base ignores a repeat click that arrives before clicks are
 * enabled again on the main thread.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BillLoanApplySecondBindingClickListener extends DebouncingOnClickListener {
    final BillLoanApplySecondActivity_ViewBinding binding;
    final BillLoanApplySecondActivity activity;

    BillLoanApplySecondBindingClickListener(BillLoanApplySecondActivity_ViewBinding binding, BillLoanApplySecondActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.applyLoanNextStep();
    }
}
