/*
 * Debounced click handler that calls addBankCard on the manual repayment activity it was built
 * with. DebouncingOnClickListener filters rapid repeat taps before doClick runs.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddBankCardClickListener extends DebouncingOnClickListener {
    final BLHandRepayLoanActivity_ViewBinding binding;
    final BLHandRepayLoanActivity activity;

    AddBankCardClickListener(BLHandRepayLoanActivity_ViewBinding binding, BLHandRepayLoanActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.addBankCard();
    }
}
