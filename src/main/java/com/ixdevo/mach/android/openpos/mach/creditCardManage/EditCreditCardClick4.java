/*
 * Calls the edit activity's onViewClicked with the clicked view. Extending butterknife's
 * DebouncingOnClickListener means a quick second click is dropped instead of handled twice.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditCreditCardClick4 extends DebouncingOnClickListener {

    final EditCreditCardActivity_ViewBinding binding;
    final EditCreditCardActivity activity;

    EditCreditCardClick4(EditCreditCardActivity_ViewBinding binding, EditCreditCardActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        activity.onViewClicked(p0);
    }
}
