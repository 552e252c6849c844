/*
 * Stacks three children in a FrameLayout: a SurfaceView for both camera preview and video
 * playback, an ImageView for a captured photo, and a centred 72 dp FocusFrameView. cameraState and
 * captureState gate actions: takePicture needs STATE_PREVIEW with CAPTURE_NONE, and startRecord
 * needs an open camera. The camera is released after each photo and each recording, and
 * startPreview reopens it with the current cameraId and cameraRotation. confirmPicture acts only
 * while isPhotoTaken is set, and surfaceCreated restarts preview only when previewWanted is set
 * and no photo or recording holds the view.
 */
package com.ixdevo.mach.android.widget.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相机取景视图（android.hardware.Camera）。拍照：takePicture 后显示拍到的照片并回调 onPictureShown，
 * confirmPicture(true) 把照片交给 onPictureTaken，confirmPicture(false) 回到取景并回调
 * onPreviewRestarted。另可录像（startRecord / stopRecord），录完在本视图中回放。
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * cameraState starts as STATE_IDLE and becomes STATE_PREVIEW only after startPreview succeeds.
     */
    static final int STATE_PREVIEW = 16;
    static final int STATE_RECORDING = 32;
    /** 取景停止：照片已拍到，或录像失败 */
    static final int STATE_IDLE = 48;

    /**
     * captureState blocks a second takePicture while one is in flight and is reset by
     * startPreview.
     */
    static final int CAPTURE_NONE = 0;
    static final int CAPTURE_TAKING = 1;
    static final int CAPTURE_TAKEN = 2;

    private final SurfaceView surfaceView;
    private final ImageView photoView;
    /** 取景框，拍照或录像时隐藏 */
    final View overlayView;
    /** 取景画面，照片显示时隐藏 */
    final View controlView;

    int cameraState = STATE_IDLE;
    int captureState = CAPTURE_NONE;
    /**
     * Also holds the video output path from startRecord, which stopRecord plays back.
     */
    String photoPath;
    /**
     * Read by confirmPicture and savePhoto; cleared when the photo is discarded.
     */
    Bitmap photoBitmap;
    /**
     * While true, startPreview returns early and switchCamera and surfaceCreated do nothing.
     */
    boolean isPhotoTaken;
    boolean isRecording;
    /**
     * Player for the recorded file; replaced on each playback and freed by release.
     */
    MediaPlayer mediaPlayer;
    CameraViewListeners.PlayListener playListener;
    CameraViewListeners.ErrorListener errorListener;

    private CameraCallback cameraListener;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Passed to Camera.open; switchCamera toggles it between the two facing constants used as ids.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Used modulo 360 for the preview and the recording hint, and as the rotation of a captured
     * photo.
     */
    private int cameraRotation = 90;
    private boolean surfaceReady;
    /**
     * Set by startPreview and cleared by stopPreview; surfaceCreated restarts the preview only
     * when it is set.
     */
    private boolean previewWanted;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // controlView is the SurfaceView itself, so hiding it hides both preview and playback.
        controlView = surfaceView;
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setVisibility(View.GONE);
        addView(photoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 72 dp square, e.g. 144 px at density 2.0, centred over the preview.
        int frameSize = (int) (72 * context.getResources().getDisplayMetrics().density);
        overlayView = new FocusFrameView(context, frameSize);
        addView(overlayView, new LayoutParams(frameSize, frameSize, Gravity.CENTER));
    }

    public void setCameraListener(CameraCallback listener) {
        this.cameraListener = listener;
    }

    public void setPlayListener(CameraViewListeners.PlayListener listener) {
        this.playListener = listener;
    }

    public void setErrorListener(CameraViewListeners.ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * 取景画面和照片的旋转角度（度），例如前置摄像头竖拍用 270
     */
    public void setCameraRotation(int degrees) {
        this.cameraRotation = degrees;
        if (camera != null) {
            // Only the live display rotates now; photos and recordings read the field when they
            // are made.
            camera.setDisplayOrientation(degrees % 360);
        }
    }

    /**
     * 打开相机开始取景；照片正在显示时不动
     */
    public void startPreview() {
        previewWanted = true;
        // Keeps a shown photo on screen; the camera stays closed until confirmPicture(false)
        // clears the flag.
        if (isPhotoTaken) {
            return;
        }
        try {
            if (camera == null) {
                camera = Camera.open(cameraId);
                camera.setDisplayOrientation(cameraRotation % 360);
            }
            // With no ready surface, preview starts with no display, and surfaceCreated later
            // releases and restarts it.
            if (surfaceReady) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            camera.startPreview();
            cameraState = STATE_PREVIEW;
            // Clears any pending capture so takePicture works again.
            captureState = CAPTURE_NONE;
            overlayView.setVisibility(View.VISIBLE);
            controlView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.i("CameraView", "startPreview error " + e);
            // Drops a partly opened camera so the next call retries from Camera.open.
            releaseCamera();
            if (errorListener != null) {
                errorListener.onError("open camera error");
            }
        }
    }

    public void stopPreview() {
        previewWanted = false;
        // stopRecord also releases the camera and starts playback of the file.
        if (isRecording) {
            stopRecord();
        }
        releaseCamera();
        // Only a previewing state drops to idle; stopRecord has already set STATE_IDLE after
        // recording.
        if (cameraState == STATE_PREVIEW) {
            cameraState = STATE_IDLE;
        }
    }

    /**
     * 拍照：照片拍到后显示在视图中，回调 onPictureShown
     */
    public void takePicture() {
        // Ignored unless previewing with no capture pending, so repeated taps start one capture.
        if (camera == null || cameraState != STATE_PREVIEW || captureState != CAPTURE_NONE) {
            return;
        }
        captureState = CAPTURE_TAKING;
        try {
            // Shutter and raw callbacks are null; only the JPEG data is handled.
            camera.takePicture(null, null, new JpegCallback());
        } catch (RuntimeException e) {
            // A synchronous failure restores CAPTURE_NONE so the user can try again.
            captureState = CAPTURE_NONE;
            if (errorListener != null) {
                errorListener.onError("takePicture error");
            }
        }
    }

    /**
     * true：使用这张照片（回调 onPictureTaken）；false：放弃并回到取景（回调 onPreviewRestarted）
     */
    public void confirmPicture(boolean confirm) {
        if (!isPhotoTaken) {
            return;
        }
        if (confirm) {
            // Confirming leaves the photo shown and isPhotoTaken set; the camera is not reopened.
            if (cameraListener != null) {
                cameraListener.onPictureTaken(photoBitmap);
            }
        } else {
            // Cleared before startPreview, which would otherwise return early.
            isPhotoTaken = false;
            photoBitmap = null;
            photoView.setImageBitmap(null);
            photoView.setVisibility(View.GONE);
            startPreview();
            if (cameraListener != null) {
                cameraListener.onPreviewRestarted();
            }
        }
    }

    /**
     * 前后摄像头切换；只有一个摄像头时不动
     */
    public void switchCamera() {
        // Refused with fewer than two cameras, during recording, or while a photo is shown.
        if (Camera.getNumberOfCameras() < 2 || isRecording || isPhotoTaken) {
            return;
        }
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The old camera must be released before another id can be opened.
        releaseCamera();
        startPreview();
    }

    public void release() {
        // stopPreview may end a recording and create a player through playVideo, so the player is
        // released after it.
        stopPreview();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 录像到 path；启动失败时回调 errorListener
     */
    public void startRecord(String path) {
        // Needs an already open camera; unlike CameraRecorder, this class does not open one here.
        if (camera == null || isRecording) {
            return;
        }
        try {
            // unlock hands the camera to MediaRecorder; releaseRecorder locks it back.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The hint follows the preview rotation, e.g. 270 for the same value passed to
            // setCameraRotation.
            mediaRecorder.setOrientationHint(cameraRotation % 360);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The video path is stored in photoPath for playback after stopRecord.
            photoPath = path;
            isRecording = true;
            cameraState = STATE_RECORDING;
            new HideViewCallback(this).onHideView();
        } catch (Exception e) {
            // The recorder is freed and the camera relocked before the error helper runs.
            releaseRecorder();
            new RecorderErrorListener(this).onRecorderError();
        }
    }

    /**
     * 停止录像并在本视图中回放录好的文件
     */
    public void stopRecord() {
        if (!isRecording) {
            return;
        }
        // Cleared first so a repeated call returns at once.
        isRecording = false;
        boolean stopped = true;
        try {
            // Throws when too little was recorded; the file is then not played.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.i("CameraView", "stopRecorder error " + e);
            stopped = false;
        }
        releaseRecorder();
        // The camera is closed after recording, and the SurfaceView is then handed to the
        // MediaPlayer.
        releaseCamera();
        cameraState = STATE_IDLE;
        if (!stopped) {
            if (errorListener != null) {
                errorListener.onError("stop record error");
            }
            return;
        }
        playVideo(photoPath);
    }

    private void playVideo(String path) {
        try {
            // Frees any previous player so only one player holds the surface.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            // Prepares asynchronously; what follows is driven by the listeners set above.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError("play error");
            }
        }
    }

    /**
     * 回放画面按视频宽高比缩进本视图
     */
    void updateVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Uniform fit, e.g. a 480×640 video in a 1080×1920 view gives scale min(2.25, 3.0) = 2.25,
        // so a 1080×1440 surface.
        float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        lp.width = (int) (videoWidth * scale);
        lp.height = (int) (videoHeight * scale);
        // Only the SurfaceView is resized; it keeps the CENTER gravity set in the constructor.
        surfaceView.setLayoutParams(lp);
    }

    /**
     * 把拍到的照片存成 JPEG（在后台线程调用）
     */
    void savePhoto(String path) {
        // A local copy, so clearing photoBitmap on another thread can't null it partway through
        // the save.
        Bitmap bitmap = photoBitmap;
        if (path == null || bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // JPEG quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.i("CameraView", "savePhoto error " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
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
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // Errors from stopping the preview are ignored so that release still runs.
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Reopens the camera from scratch on a new surface when preview was requested and no photo
        // or recording holds the view.
        if (previewWanted && !isPhotoTaken && !isRecording) {
            releaseCamera();
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is left alone; the next surfaceCreated restarts the preview.
        surfaceReady = false;
    }

    /**
     * 照片数据：解码、按取景角度旋转，存到临时文件路径，显示出来并回调 onPictureShown
     */
    private class JpegCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            // Null or undecodable data resets the capture state and returns to preview.
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                captureState = CAPTURE_NONE;
                startPreview();
                return;
            }
            // e.g. cameraRotation 270 turns the photo 270 degrees clockwise; a multiple of 360
            // skips the copy.
            if (cameraRotation % 360 != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(cameraRotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            // The camera closes once the photo is decoded; startPreview reopens it later.
            releaseCamera();
            // Cache-directory file named by the current time in milliseconds; its path and the
            // bitmap go to PictureCallback.
            File file = new File(getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            new PictureCallback(CameraView.this).onCaptured(file.getAbsolutePath(), bitmap);
            photoView.setImageBitmap(bitmap);
            photoView.setVisibility(View.VISIBLE);
            if (cameraListener != null) {
                cameraListener.onPictureShown();
            }
        }
    }
}
