/*
 * Debounced click handler for the user-check page's use-card button; each accepted click calls the
 * activity's goToUseCard.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BillLoanCheckUserUseCardClick extends DebouncingOnClickListener {
    final BillLoanCheckUserActivity_ViewBinding binding;
    final BillLoanCheckUserActivity activity;

    BillLoanCheckUserUseCardClick(BillLoanCheckUserActivity_ViewBinding binding, BillLoanCheckUserActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Repeat taps made before the debounce resets are dropped, so one double tap does not enter
     * goToUseCard twice.
     */
    @Override
    public void doClick(View view) {
        activity.goToUseCard();
    }
}
