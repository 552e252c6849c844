/*
 * Debounced click handler for the input-code page's send-code button; each accepted click calls
 * the activity's tvSendVerifyCode.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BillLoanInputCodeSendClick extends DebouncingOnClickListener {
    final BillLoanInputCodeActivity_ViewBinding binding;
    final BillLoanInputCodeActivity activity;

    BillLoanInputCodeSendClick(BillLoanInputCodeActivity_ViewBinding binding, BillLoanInputCodeActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base class drops rapid repeat taps before they reach this method.
     */
    @Override
    public void doClick(View view) {
        activity.tvSendVerifyCode();
    }
}
