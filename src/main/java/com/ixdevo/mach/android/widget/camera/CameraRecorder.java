/*
 * Wraps a legacy Camera and a MediaRecorder behind a full-size SurfaceView for video capture.
 * start opens the camera and starts preview, attaching the surface only if surfaceCreated has
 * already run; otherwise surfaceCreated attaches it later. startRecord unlocks the camera for the
 * MediaRecorder, and releaseRecorder locks it back, so the two never drive the camera at once.
 * Failures are logged and reported through onStopped. Detaching from the window calls stop.
 */
package com.ixdevo.mach.android.widget.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 录像视图（前置摄像头）。start 开始取景，startRecord 录到给定文件（相机没开时先打开），stopRecord 结束并回调
 * onRecordFinished（文件路径和首帧截图）；录像启动失败或中断时回调 onStopped。stop 关闭相机。
 */
public class CameraRecorder extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * 空实现，只重写关心的事件
     */
    public static abstract class CameraListener {
        public void onStopped() {
        }

        public void onRecordFinished(String videoFilePath, Bitmap videoSnapshot) {
        }
    }

    private final SurfaceView surfaceView;
    private CameraListener listener;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private String videoPath;
    /**
     * Set by the holder callbacks; start attaches the preview display only when true.
     */
    private boolean surfaceReady;
    /**
     * True from start until stop; surfaceCreated resumes preview only then.
     */
    private boolean started;
    /**
     * True only between a successful mediaRecorder.start and stopRecord or stop.
     */
    private boolean recording;

    public CameraRecorder(Context context) {
        this(context, null);
    }

    public CameraRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    /**
     * 打开前置摄像头（没有时用后置）开始取景
     */
    public void start() {
        started = true;
        try {
            if (camera == null) {
                // Uses the front-facing constant as the id when there is more than one camera, and
                // the back one otherwise.
                int id = Camera.getNumberOfCameras() > 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT
                        : Camera.CameraInfo.CAMERA_FACING_BACK;
                camera = Camera.open(id);
                // 90-degree display rotation for portrait preview.
                camera.setDisplayOrientation(90);
            }
            if (surfaceReady) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            camera.startPreview();
        } catch (Exception e) {
            Log.i("CameraRecorder", "start error " + e);
            // Any failure closes whatever was opened, so the next start begins again from
            // Camera.open.
            stop();
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 录到 path；相机还没打开时先打开
     */
    public void startRecord(String path) {
        // Opens the camera on demand; if that fails, start has already sent onStopped and the
        // check below returns.
        if (camera == null && !recording) {
            start();
        }
        if (camera == null || recording) {
            return;
        }
        try {
            // unlock hands the camera to MediaRecorder; releaseRecorder calls lock to take it
            // back.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder needs the sources, then the output format, then the encoders, in this
            // order before prepare.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The file is marked for 270-degree rotation on playback.
            mediaRecorder.setOrientationHint(270);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // videoPath and recording are set only after start succeeds, so a failed attempt
            // leaves recording false.
            videoPath = path;
            recording = true;
        } catch (Exception e) {
            Log.i("CameraRecorder", "startRecord error " + e);
            // Frees the half-built recorder and relocks the camera; the preview itself stays open.
            releaseRecorder();
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    /**
     * 结束录像：成功时回调 onRecordFinished，录像没成（例如太短）时回调 onStopped
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Cleared first so a second call returns at once, even if stop throws.
        recording = false;
        boolean ok = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured, e.g.
            // when stopped right after starting.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        releaseRecorder();
        if (listener == null) {
            return;
        }
        if (ok) {
            // Thumbnail taken from the written file; createVideoThumbnail can return null.
            Bitmap snapshot = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            listener.onRecordFinished(videoPath, snapshot);
        } else {
            listener.onStopped();
        }
    }

    /**
     * 关闭相机；正在录的录像丢弃
     */
    public void stop() {
        started = false;
        // An active recording is stopped but not reported; the listener is not called.
        if (recording) {
            recording = false;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ignored) {
            }
        }
        // Also relocks the camera before it is released below.
        releaseRecorder();
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                // Relock failures are ignored.
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The camera is freed whenever the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Resumes preview on a surface that appears after start; skipped while recording because
        // MediaRecorder holds the camera.
        if (started && camera != null && !recording) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                Log.i("CameraRecorder", "preview error " + e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is left running; a later surfaceCreated reattaches it while started is still
        // true.
        surfaceReady = false;
    }
}
