/*
 * Records a short video with the camera, uploads it as a multipart form, and sends the resulting
 * file id with the application id. A one-second timer on a main-thread Handler counts up while
 * recording and stops it at MAX_RECORD_SECONDS. processVideo resets the screen, checks the file,
 * shows an upload dialog and posts the file with the user name and session id; submitVideo posts
 * the file id. On failure, both requests dismiss the dialog before the callback's own handling
 * runs. onDestroy cancels the timer and dismisses the dialog.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.camera.CameraRecorder;
import com.ixdevo.mach.android.widget.overlay.VideoOverlayView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 视频认证：录制一段朗读视频，上传后提交视频文件编号。成功时以 RESULT_OK 返回。
 */
public class VideoRecorderActivity extends ActivityLauncher implements View.OnClickListener {

    final String TAG = "VideoRecorderActivity";
    /**
     * Upper bound on recording length in seconds; the timer stops recording when its count reaches
     * this value.
     */
    static final int MAX_RECORD_SECONDS = 10;

    CameraRecorder cameraView;
    VideoOverlayView overlayView;
    Button recordButton;
    TextView recordHintView;
    TextView recordTimeView;

    /**
     * True while recording; it blocks a second start from the button and makes the timer task
     * return without rescheduling.
     */
    boolean isRecording;
    String videoPath;
    String videoFileId;
    LoadingHelper loadingHelper;

    private final Handler timerHandler = new Handler();
    private int recordSeconds;
    /**
     * Runs once per second while recording. With MAX_RECORD_SECONDS at 10, the ticks show 1s to 9s
     * and reschedule; the tenth tick shows 10s and calls stopRecord instead of posting again.
     */
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            recordSeconds++;
            recordTimeView.setText(recordSeconds + "s");
            if (recordSeconds >= MAX_RECORD_SECONDS) {
                stopRecord();
            } else {
                timerHandler.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_loan_video_recorder);
        cameraView = (CameraRecorder) findViewById(R.id.camera_recorder);
        overlayView = (VideoOverlayView) findViewById(R.id.video_overlay);
        recordButton = (Button) findViewById(R.id.btn_record);
        recordHintView = (TextView) findViewById(R.id.tv_record_hint);
        recordTimeView = (TextView) findViewById(R.id.tv_record_time);
        loadingHelper = new LoadingHelper(this);

        cameraView.setCameraListener(new VideoRecorderCameraListener(this));
        overlayView.setOverlayListener(new VideoOverlayListener(this));
        recordButton.setText(R.string.start_record);
        recordButton.setOnClickListener(this);
        recordHintView.setVisibility(View.GONE);
        recordTimeView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_record && !isRecording) {
            startRecord();
        }
    }

    private void startRecord() {
        isRecording = true;
        recordSeconds = 0;
        recordButton.setVisibility(View.GONE);
        recordHintView.setVisibility(View.VISIBLE);
        recordTimeView.setVisibility(View.VISIBLE);
        recordTimeView.setText("0s");
        // Uses the external cache directory when available, otherwise the internal cache, and the
        // same file name for every recording.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "loan_video.mp4");
        cameraView.startRecord(file.getAbsolutePath());
        // The first tick is posted one second after start, which matches the "0s" shown above.
        timerHandler.postDelayed(timerTask, 1000L);
    }

    void stopRecord() {
        if (!isRecording) {
            return;
        }
        // The pending tick is removed before the camera stops, so no later tick calls stopRecord a
        // second time.
        timerHandler.removeCallbacks(timerTask);
        cameraView.stopRecord();
    }

    /**
     * 上传录好的视频。
     */
    void processVideo(String path) {
        // The screen returns to its idle state first, so it is ready for another try even if the
        // file check below fails.
        recordHintView.setVisibility(View.GONE);
        recordTimeView.setVisibility(View.GONE);
        recordButton.setText(R.string.start_record);
        recordButton.setVisibility(View.VISIBLE);
        File file = new File(path);
        if (!file.exists()) {
            DialogUtil.showMessage(this, getString(R.string.video_upload_fail));
            return;
        }
        loadingHelper.setLoading(true);
        // The video goes into a form part named "file" with type video/mp4; username and sessionid
        // are sent as separate parts.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("video/mp4"), file));
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .uploadFile(filePart,
                        MultipartBody.Part.createFormData("username", myApplication.getUserInfo().getUsername()),
                        MultipartBody.Part.createFormData("sessionid", myApplication.getUserInfo().getSessionId()))
                .enqueue(new VideoUploadCallback(this) {
                    // Overridden so the upload dialog is dismissed before the base callback
                    // handles the error.
                    @Override
                    public void onFailure(String error) {
                        loadingHelper.setLoading(false);
                        super.onFailure(error);
                    }
                });
    }

    void submitVideo(String fileId) {
        // Stays empty when the cached status response, its data or its content is missing.
        String applyId = "";
        LoanStatusResponse response = myApplication.getLoanStatusResponse();
        if (response != null && response.getData() != null && response.getData().getContent() != null) {
            applyId = response.getData().getContent().getApplyId();
        }
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .saveVideo(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(), fileId, applyId)
                .enqueue(new VideoSubmitCallback(this) {
                    @Override
                    public void onFailure(String error) {
                        loadingHelper.setLoading(false);
                        super.onFailure(error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending tick stops the timer from touching views or the camera after the
        // activity is gone.
        timerHandler.removeCallbacks(timerTask);
        if (loadingHelper != null) {
            loadingHelper.setLoading(false);
        }
        super.onDestroy();
    }

    /**
     * 上传期间的加载提示。
     */
    static class LoadingHelper {
        private final Context context;

        LoadingHelper(Context context) {
            this.context = context;
        }

        void setLoading(boolean loading) {
            if (loading) {
                DialogUtil.showLoadingDialog(context, "上传", "正在上传视频，请稍候...");
            } else {
                DialogUtil.dismissLoading();
            }
        }
    }
}
