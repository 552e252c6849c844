/*
 * Forwards a click to the edit activity's onViewClicked with the clicked view. butterknife's
 * DebouncingOnClickListener drops a click that follows another too closely.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditCreditCardClick1 extends DebouncingOnClickListener {


    final EditCreditCardActivity_ViewBinding binding;
    final EditCreditCardActivity activity;

    EditCreditCardClick1(EditCreditCardActivity_ViewBinding binding, EditCreditCardActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        activity.onViewClicked(p0);
    }
}
