/*
 * Each click that DebouncingOnClickListener lets through calls the repayment activity's
 * addBankCard. The tapped view is ignored, so this matches the other add-card listener.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddBankCardViewListener extends DebouncingOnClickListener {
    final BLHandRepayLoanActivity_ViewBinding binding;
    final BLHandRepayLoanActivity activity;

    AddBankCardViewListener(BLHandRepayLoanActivity_ViewBinding binding, BLHandRepayLoanActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.addBankCard();
    }
}
