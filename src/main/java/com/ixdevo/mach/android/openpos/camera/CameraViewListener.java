/*
 * Forwards CameraView events to CameraActivity. A taken picture goes to saveBitmap, a shown
 * picture switches the buttons to confirm mode, and a restarted preview switches them back.
 */
package com.ixdevo.mach.android.openpos.camera;

import android.graphics.Bitmap;

import com.ixdevo.mach.android.widget.camera.CameraCallback;

class CameraViewListener extends CameraCallback.CameraListener {

    final CameraActivity activity;

    CameraViewListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        activity.saveBitmap(bitmap);
    }

    @Override
    public void onPictureShown() {
        activity.setConfirmMode(true);

    }

    @Override
    public void onPreviewRestarted() {
        activity.setConfirmMode(false);
    }
}
