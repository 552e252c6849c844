/*
 * Handles a recorder error. It logs the error, resets the CameraView's state and recording flag,
 * then forwards a fixed message to the error listener if one is set.
 */
package com.ixdevo.mach.android.widget.camera;

import android.util.Log;

class RecorderErrorListener implements CameraViewListeners.RecorderListener {
    final CameraView cameraView;

    RecorderErrorListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onRecorderError() {
        Log.i("CameraView", "startRecorder error");
        cameraView.cameraState = 48;

        cameraView.isRecording = false;
        // The state is reset even when no error listener is set.
        if (cameraView.errorListener != null) {
            cameraView.errorListener.onError("startRecorder error");
        }
    }
}
