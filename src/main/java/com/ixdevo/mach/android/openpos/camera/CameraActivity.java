/*
 * Shows a camera preview with an overlay chosen by mode, lets the user take, retake and confirm a
 * photo, and returns the saved image's path to the caller. Button clicks go to CameraView, whose
 * callbacks come back through CameraViewListener into setConfirmMode and saveBitmap. saveBitmap
 * hands the bitmap to SaveImageTask, which writes it off the main thread and finishes with
 * RESULT_OK and an "image" extra. The preview runs from onResume to onStop, and a per-frame
 * callback runs until the activity is destroyed.
 */
package com.ixdevo.mach.android.openpos.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Choreographer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.ImageCacheUtil;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.camera.CameraCallback;
import com.ixdevo.mach.android.widget.camera.CameraView;

import java.io.IOException;

public class CameraActivity extends Activity implements View.OnClickListener {

    CameraView previewView;
    FrameLayout container;
    TextView retakeButton, confirmButton, switchButton;
    ImageView takeButton;
    CommonActionBar actionBar;
    SaveImageTask saveTask;
    View rootView;
    private View overlayView;

    private String logTag = "CameraActivity1";
    /**
     * Read from the "mode" extra. 0 is the hand overlay with a camera switch button, 1 and 2 are
     * the front and back ID overlays, and any other value gets the hand overlay alone.
     */
    public int mode = 0;
    final int overlayRotation = 180;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        previewView = (CameraView) findViewById(R.id.camera_view);
        container = (FrameLayout) findViewById(R.id.layout_camera);
        actionBar = (CommonActionBar) findViewById(R.id.action_bar);

        // actionBarListener and cameraListener are field initializers at the end of the class, so
        // they already exist when onCreate wires them here.
        actionBar.setActionBarListener(actionBarListener);

        //获取模式
        mode = getIntent().getIntExtra("mode", 0);
        retakeButton = (TextView) findViewById(R.id.tv_retake);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        takeButton = (ImageView) findViewById(R.id.iv_take);
        switchButton = (TextView) findViewById(R.id.tv_switch);
        rootView = findViewById(R.id.layout_root);

        // Must come after the findViewById calls, because applyMode uses container, switchButton,
        // previewView and actionBar.
        applyMode(mode);

        previewView.setCameraListener(cameraListener);
        // Starts in the taking state, where only the shutter button is visible until a picture is
        // shown.
        takeButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.INVISIBLE);
        retakeButton.setVisibility(View.INVISIBLE);

        takeButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        actionBar.setRightDrawable(null);
        startFrameCallback();
    }
    /** 逐帧回调*/
    @TargetApi(23)
    private void startFrameCallback() {
        // CameraFrameCallback posts itself again on each frame while the activity is not
        // destroyed. This single post therefore starts a loop that drives WebViewKeyListener on
        // every frame.
        Choreographer.getInstance().postFrameCallback(new CameraFrameCallback(this));
    }
    /** 根据模式加载不同的遮罩布局*/
    private void applyMode(int mode) {
        LogUtil2.logDebug(logTag, "mMode" + mode);

        switch (mode) {
            case 0:
                overlayView = getLayoutInflater().inflate(R.layout.layout_hand_overlay, null);
                switchButton.setVisibility(View.VISIBLE);
                actionBar.setRightDrawable(null);
                break;
            case 1:
                overlayView = getLayoutInflater().inflate(R.layout.layout_id_overlay_front, null);
                // Modes 1 and 2 turn the ID overlay 180 degrees beyond its current rotation and
                // set the camera rotation to 270.
                overlayView.setRotation(overlayView.getRotation() + 180.0f);
                previewView.setCameraRotation(270);
                break;
            case 2:
                overlayView = getLayoutInflater().inflate(R.layout.layout_id_overlay_back, null);
                overlayView.setRotation(overlayView.getRotation() + 180.0f);
                previewView.setCameraRotation(270);
                break;
            // Unknown modes get the hand overlay but leave the switch button at its layout's
            // visibility.
            default:
                overlayView = getLayoutInflater().inflate(R.layout.layout_hand_overlay, null);
                break;
        }
        // The overlay is inflated without a parent and added to the camera frame layout, so it
        // sits over the preview.
        container.addView(overlayView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        previewView.startPreview();
    }

    @Override
    protected void onStop() {
        super.onStop();
        previewView.stopPreview();
        // Only a running save is cancelled. A cancelled task does not run onPostExecute, so no
        // result is set and the task does not finish the activity.
        if (saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING) {
            saveTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_retake:
                previewView.confirmPicture(false);
                break;
            case R.id.iv_take:
                previewView.takePicture();
                break;
            case R.id.tv_confirm:
                previewView.confirmPicture(true);
                break;
            case R.id.tv_switch:
                previewView.switchCamera();
                break;
            default:
                break;
        }
    }
    /** 确认和重新拍摄的时候的图标变换*/
    void setConfirmMode(boolean confirm) {
        if (confirm) {
            takeButton.setVisibility(View.INVISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.VISIBLE);
            if (overlayView != null) {
                overlayView.setVisibility(View.INVISIBLE);
            }
            if (mode == 0) {
                switchButton.setVisibility(View.INVISIBLE);
            }
        } else {
            takeButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.INVISIBLE);
            retakeButton.setVisibility(View.INVISIBLE);
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }
            if (mode == 0) {
                switchButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before release so CameraView callbacks cannot reach this
        // activity during or after teardown.
        previewView.setCameraListener(null);
        previewView.release();
    }

    void saveBitmap(Bitmap bmp) {
        // A null bitmap is ignored and starts no task.
        if (bmp != null) {
            saveTask = new SaveImageTask(bmp, this);
            saveTask.execute();
        }
    }

    /**
     * A raw AsyncTask with no parameters. doInBackground stores the path in savedPath, and
     * onPostExecute then reads it on the main thread.
     */
    private class SaveImageTask extends AsyncTask {

        Bitmap bitmap;
        Context appContext;
        String savedPath = null;

        public SaveImageTask(Bitmap bitmap, Context context) {
            this.bitmap = bitmap;
            this.appContext = context.getApplicationContext();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // An IOException leaves savedPath null. onPostExecute then neither sets a result
                // nor finishes the activity, so the user stays on the camera screen.
                savedPath = ImageCacheUtil.getInstance(CameraActivity.this).saveBitmap("JCamera", bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (savedPath != null) {
                LogUtil2.logDebug(logTag, "saving path" + savedPath);
                Intent data = new Intent();
                data.putExtra("image", savedPath);
                setResult(Activity.RESULT_OK, data);
                // Finishes only after a successful save; the bitmap below is recycled in both
                // cases once saving is over.
                CameraActivity.this.finish();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    CommonActionBar.ActionBarListener actionBarListener = new CameraActionBarListener(this);
    CameraCallback cameraListener = new CameraViewListener(this);
}
