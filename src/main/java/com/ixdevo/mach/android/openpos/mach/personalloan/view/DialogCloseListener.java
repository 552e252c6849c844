/*
 * Click listener for the close image of SupportBankDialog. DebouncingOnClickListener filters rapid
 * repeat taps, and each accepted click calls the dialog's closeDialog, which dismisses it.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DialogCloseListener extends DebouncingOnClickListener {

    final SupportBankDialog_ViewBinding binding;
    final SupportBankDialog dialog;

    DialogCloseListener(SupportBankDialog_ViewBinding binding, SupportBankDialog dialog)
    {
        super();
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view)
    {
        this.dialog.closeDialog();
    }
}
