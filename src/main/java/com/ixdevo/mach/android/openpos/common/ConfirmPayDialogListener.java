/*
 * When the user confirms the pay dialog, runs the default confirm behaviour and then switches the
 * activity to deal mode 0 with the flag false.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ConfirmPayDialogListener extends CustomConfirmDialog.DefaultConfirmListener
{
    final ReadCardAndPasswordActivity activity;

    ConfirmPayDialogListener(ReadCardAndPasswordActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(View view)
    {
        super.onConfirmClick(view);
        this.activity.selectDealMode(0, false);
    }
}
