/*
 * Closes the ID-card back-side screen when the action bar's left button is tapped, by calling
 * finish on the activity it was built with.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class IdCardBackSideBackListener extends CommonActionBar.ActionBarLeftClickListener
{
    final FaceRcgIDCardBackSideActivity activity;

    IdCardBackSideBackListener(FaceRcgIDCardBackSideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v)
    {
        this.activity.finish();
    }
}
