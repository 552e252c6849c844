/*
 * Hands the clicked view to the edit activity's onViewClicked. Debouncing comes from butterknife's
 * base listener, which ignores a click that follows another too closely.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditCreditCardClick5 extends DebouncingOnClickListener {
    final EditCreditCardActivity_ViewBinding binding;
    final EditCreditCardActivity activity;

    EditCreditCardClick5(EditCreditCardActivity_ViewBinding binding, EditCreditCardActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        activity.onViewClicked(p0);
    }
}
