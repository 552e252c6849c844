/*
 * Starts playback once the media player is prepared, then tells the play listener, if one is set,
 * that playback began.
 */
package com.ixdevo.mach.android.widget.camera;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final CameraView cameraView;
    PreparedListener(CameraView cameraView){
        this.cameraView=cameraView;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the view's mediaPlayer field rather than the mp argument.
        cameraView.mediaPlayer.start();
        if (cameraView.playListener != null)
            cameraView.playListener.onPlayStart();

    }
}
