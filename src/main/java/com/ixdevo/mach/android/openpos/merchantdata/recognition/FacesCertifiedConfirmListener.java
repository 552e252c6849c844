/*
 * Confirm listener for a dialog on the face recognition screen. After the default confirm
 * handling, it opens LevelCertifiedMerchtActivity and finishes the face screen.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.view.View;

import com.ixdevo.mach.android.openpos.merchantdata.LevelCertifiedMerchtActivity;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class FacesCertifiedConfirmListener
        extends CustomConfirmDialog.DefaultConfirmListener
{
    final FacesRecognitionActivity activity;

    FacesCertifiedConfirmListener(FacesRecognitionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(View v)
    {
        super.onConfirmClick(v);
        // The value 8001 is passed to the activity's startActivity overload together with the
        // target class.
        this.activity.startActivity(LevelCertifiedMerchtActivity.class, Integer.valueOf(8001));
        this.activity._this.finish();
    }
}
