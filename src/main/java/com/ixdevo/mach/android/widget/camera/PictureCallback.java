/*
 * Handles a captured photo. It stores the path and bitmap on the CameraView, hides the overlay and
 * controls, and queues the photo save off the main thread.
 */
package com.ixdevo.mach.android.widget.camera;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

class PictureCallback implements CameraViewListeners.PictureListener {
    final CameraView cameraView;

    PictureCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onCaptured(String path, Bitmap bitmap) {
        cameraView.cameraState = 48;
        // The path has to be stored before the task is queued, because SavePhotoTask reads
        // photoPath back from the view.
        cameraView.photoPath = path;
        cameraView.overlayView.setVisibility(View.INVISIBLE);
        cameraView.controlView.setVisibility(View.INVISIBLE);
        cameraView.captureState = 2;
        cameraView.isPhotoTaken = true;
        cameraView.photoBitmap = bitmap;
        // AsyncTask.execute runs the runnable on a background executor, so the save does not block
        // this callback.
        AsyncTask.execute(new SavePhotoTask(this));
    }
}
