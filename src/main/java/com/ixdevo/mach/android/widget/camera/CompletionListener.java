/*
 * Forwards the end of MediaPlayer playback to the CameraView's play listener, and does nothing
 * when no listener is set.
 */
package com.ixdevo.mach.android.widget.camera;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final CameraView cameraView;

    CompletionListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (cameraView.playListener != null) {
            cameraView.playListener.onPlayComplete();
        }
    }
}
