/*
 * Routes a click to the edit activity's onViewClicked, which receives the clicked view. Clicks
 * arriving too closely together are filtered by butterknife's debouncing base class.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditCreditCardClick3 extends DebouncingOnClickListener {

    final EditCreditCardActivity_ViewBinding binding;
    final EditCreditCardActivity activity;

    EditCreditCardClick3(EditCreditCardActivity_ViewBinding binding, EditCreditCardActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        activity.onViewClicked(p0);
    }
}
