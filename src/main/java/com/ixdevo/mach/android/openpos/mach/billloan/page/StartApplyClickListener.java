/*
 * Starts the loan application by calling startApply on the first apply screen. Because it extends
 * DebouncingOnClickListener, rapid repeat taps are filtered out first.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StartApplyClickListener extends DebouncingOnClickListener {
    final BillLoanApplyFirstActivity_ViewBinding binding;
    final BillLoanApplyFirstActivity activity;

    StartApplyClickListener(BillLoanApplyFirstActivity_ViewBinding binding, BillLoanApplyFirstActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.startApply();
    }
}
