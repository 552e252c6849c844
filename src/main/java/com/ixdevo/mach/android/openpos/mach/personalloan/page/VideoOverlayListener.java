/*
 * Overlay handler that stops recording on VideoRecorderActivity when the overlay is tapped.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.widget.overlay.VideoOverlayView;

class VideoOverlayListener implements VideoOverlayView.OverlayListener {
    final VideoRecorderActivity activity;

    VideoOverlayListener(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOverlayClick() {
        activity.stopRecord();
    }
}
