/*
 * When the progress dialog reports that it has finished, opens FaceRcgIDCardBackSideActivity and
 * finishes the face recognition screen; onFinish then returns false to the dialog.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import com.ixdevo.mach.android.widget.chooseDialog.NewCustomProgressDialog;

class FacesProgressDialogListener
        implements NewCustomProgressDialog.OnFinishListener
{
    final FacesRecognitionActivity activity;

    FacesProgressDialogListener(FacesRecognitionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onFinish()
    {
        this.activity.startActivity(FaceRcgIDCardBackSideActivity.class);
        this.activity._this.finish();
        return false;
    }
}
