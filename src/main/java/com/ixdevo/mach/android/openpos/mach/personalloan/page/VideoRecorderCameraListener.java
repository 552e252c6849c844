/*
 * Reacts to recorder events for VideoRecorderActivity. A stop resets the record button, hides the
 * hint and time labels and stops the camera view. A finished recording stores the file path on the
 * activity and passes it to processVideo.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.graphics.Bitmap;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.camera.CameraRecorder;

class VideoRecorderCameraListener extends CameraRecorder.CameraListener {
    final VideoRecorderActivity activity;

    VideoRecorderCameraListener(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopped() {
        // isRecording is cleared in both callbacks, so the activity shows as not recording
        // whichever event arrives.
        activity.isRecording = false;
        // The button is shown again with its start label so that a new recording can begin.
        activity.recordButton.setText(R.string.start_record);
        activity.recordButton.setVisibility(View.VISIBLE);
        activity.recordHintView.setVisibility(View.GONE);
        activity.recordTimeView.setVisibility(View.GONE);
        activity.cameraView.stop();
    }

    @Override
    public void onRecordFinished(String videoFilePath, Bitmap videoSnapshot) {
        activity.isRecording = false;
        // Saved on the activity before processVideo runs, so the path is kept beyond this call.
        activity.videoPath = videoFilePath;
        activity.processVideo(activity.videoPath);
    }
}
