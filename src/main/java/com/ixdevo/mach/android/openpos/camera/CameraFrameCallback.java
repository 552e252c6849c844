package com.ixdevo.mach.android.openpos.camera;

import android.view.Choreographer;

import com.ixdevo.mach.android.util.WebViewKeyListener;

class CameraFrameCallback implements Choreographer.FrameCallback {

    final CameraActivity activity;

    CameraFrameCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // A pending event is dispatched before update() on the same frame.
        if (WebViewKeyListener.getInstance().hasPendingEvent()) {
            WebViewKeyListener.getInstance().dispatchPendingEvent();
        }
        WebViewKeyListener.getInstance().update();

        // Posting itself again from inside doFrame keeps this callback running on every frame
        // until the activity is destroyed.
        if (!activity.isDestroyed()) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
