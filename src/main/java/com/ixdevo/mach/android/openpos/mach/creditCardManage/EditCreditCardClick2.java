/*
 * Passes the clicked view on to the edit activity's onViewClicked. Its butterknife debouncing base
 * ignores a repeat click that comes too soon after one being handled.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditCreditCardClick2 extends DebouncingOnClickListener {

    final EditCreditCardActivity_ViewBinding binding;

    final EditCreditCardActivity activity;

    EditCreditCardClick2(EditCreditCardActivity_ViewBinding binding, EditCreditCardActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        activity.onViewClicked(p0);
    }
}
