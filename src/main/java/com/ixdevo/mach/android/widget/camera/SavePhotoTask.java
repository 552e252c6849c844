/*
 * Runnable that saves the CameraView's photo to the path stored on the view, reached through the
 * PictureCallback.
 */
package com.ixdevo.mach.android.widget.camera;

class SavePhotoTask implements Runnable {
    final PictureCallback photoCallback;

    SavePhotoTask(PictureCallback photoCallback) {
        this.photoCallback = photoCallback;
    }

    @Override
    public void run() {
        // photoPath is read when the task runs, not when it was queued. A capture that lands in
        // between changes the target path.
        photoCallback.cameraView.savePhoto(photoCallback.cameraView.photoPath);
    }
}
