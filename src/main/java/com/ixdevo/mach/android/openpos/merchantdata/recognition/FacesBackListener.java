/*
 * Closes the face recognition screen when the action bar's left button is tapped, by calling
 * finish on the activity it holds.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class FacesBackListener extends CommonActionBar.ActionBarLeftClickListener
{
    final FacesRecognitionActivity activity;

    FacesBackListener(FacesRecognitionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v)
    {
        this.activity.finish();
    }
}
