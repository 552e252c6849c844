/*
 * Click handler that passes a tap on to LoanStatusActivity.auditingState. Taps go through
 * ButterKnife's DebouncingOnClickListener, which ignores a second tap that arrives before the
 * first has finished being handled.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AuditingClickListener extends DebouncingOnClickListener {
    final LoanStatusActivity_ViewBinding binding;
    final LoanStatusActivity activity;

    AuditingClickListener(LoanStatusActivity_ViewBinding binding, LoanStatusActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        // doClick is called by the debouncing base class only for a tap it lets through.
        activity.auditingState();
    }
}
