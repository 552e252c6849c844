/*
 * Debounced click handler for the input-code page's verify button; each accepted click calls the
 * activity's verifyCode.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BillLoanInputCodeVerifyClick extends DebouncingOnClickListener {
    final BillLoanInputCodeActivity_ViewBinding binding;
    final BillLoanInputCodeActivity activity;

    BillLoanInputCodeVerifyClick(BillLoanInputCodeActivity_ViewBinding binding, BillLoanInputCodeActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Repeat taps dropped by the base class never reach verifyCode.
     */
    @Override
    public void doClick(View view) {
        activity.verifyCode();
    }
}
