/*
 * Hides the CameraView's overlay when the hide-view event fires. INVISIBLE keeps the overlay's
 * layout space.
 */
package com.ixdevo.mach.android.widget.camera;

import android.view.View;

class HideViewCallback implements CameraViewListeners.HideViewListener {
    final CameraView cameraView;

    HideViewCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onHideView() {
        cameraView.overlayView.setVisibility(View.INVISIBLE);
    }
}
