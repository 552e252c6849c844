/*
 * Confirm listener for a dialog on the face recognition screen that adds nothing to the base
 * behaviour; onConfirmClick only runs the default confirm handling.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class FacesConfirmDialogListener
        extends CustomConfirmDialog.DefaultConfirmListener
{
    final FacesRecognitionActivity activity;

    FacesConfirmDialogListener(FacesRecognitionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(View v)
    {
        super.onConfirmClick(v);
    }
}
