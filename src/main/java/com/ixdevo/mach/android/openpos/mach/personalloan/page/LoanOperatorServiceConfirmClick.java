/*
 * Forwards a tap on the confirm button of LoanOperatorServiceVerifyActivity to
 * onBtnConfirmClicked. The debouncing base class drops a repeat tap that arrives before clicks are
 * re-enabled.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanOperatorServiceConfirmClick extends DebouncingOnClickListener {
    final LoanOperatorServiceVerifyActivity_ViewBinding binding;
    final LoanOperatorServiceVerifyActivity activity;

    LoanOperatorServiceConfirmClick(LoanOperatorServiceVerifyActivity_ViewBinding binding, LoanOperatorServiceVerifyActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onBtnConfirmClicked();
    }
}
