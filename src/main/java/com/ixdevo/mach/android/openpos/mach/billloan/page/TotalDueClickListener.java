/*
 * Forwards a tap to needTotalDueMoney on the first apply screen. It extends Butter Knife's
 * DebouncingOnClickListener, which filters rapid repeat clicks before doClick.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TotalDueClickListener extends DebouncingOnClickListener {
    final BillLoanApplyFirstActivity_ViewBinding binding;
    final BillLoanApplyFirstActivity activity;

    TotalDueClickListener(BillLoanApplyFirstActivity_ViewBinding binding, BillLoanApplyFirstActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.needTotalDueMoney();
    }
}
