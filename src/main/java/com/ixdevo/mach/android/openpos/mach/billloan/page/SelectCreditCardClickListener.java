/*
 * Opens the credit-card selection on the first apply screen through selectCreditCard. Butter
 * Knife's DebouncingOnClickListener drops rapid repeat taps before doClick is reached.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectCreditCardClickListener extends DebouncingOnClickListener {
    final BillLoanApplyFirstActivity_ViewBinding binding;
    final BillLoanApplyFirstActivity activity;

    SelectCreditCardClickListener(BillLoanApplyFirstActivity_ViewBinding binding, BillLoanApplyFirstActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.selectCreditCard();
    }
}
