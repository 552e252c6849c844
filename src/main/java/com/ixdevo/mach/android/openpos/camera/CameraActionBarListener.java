/*
 * Handles the camera screen's action bar: the left button closes the activity with RESULT_CANCELED
 * so the caller gets no image path, and the second right button does nothing.
 */
package com.ixdevo.mach.android.openpos.camera;

import android.app.Activity;
import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class CameraActionBarListener extends CommonActionBar.ActionBarLeftClickListener {

    final CameraActivity activity;

    CameraActionBarListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onRight2Click(View v) {

    }
}
