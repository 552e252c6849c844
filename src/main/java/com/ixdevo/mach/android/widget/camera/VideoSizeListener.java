/*
 * Passes video size changes to CameraView.updateVideoSize. The dimensions are read from the view's
 * media player, not from the width and height arguments of the callback.
 */
package com.ixdevo.mach.android.widget.camera;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final CameraView cameraView;

    VideoSizeListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        cameraView.updateVideoSize(cameraView.mediaPlayer.getVideoWidth(),
                cameraView.mediaPlayer.getVideoHeight());
    }
}
