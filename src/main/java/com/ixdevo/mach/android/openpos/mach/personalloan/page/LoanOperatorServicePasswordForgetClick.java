/*
 * Forwards a tap on the forgotten-password control of LoanOperatorServiceVerifyActivity to
 * onBtnPasswordForgetClicked. Repeat taps arriving before the debouncing base class re-enables
 * clicks are ignored.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanOperatorServicePasswordForgetClick extends DebouncingOnClickListener {
    final LoanOperatorServiceVerifyActivity_ViewBinding binding;
    final LoanOperatorServiceVerifyActivity activity;

    LoanOperatorServicePasswordForgetClick(LoanOperatorServiceVerifyActivity_ViewBinding binding, LoanOperatorServiceVerifyActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onBtnPasswordForgetClicked();
    }
}
