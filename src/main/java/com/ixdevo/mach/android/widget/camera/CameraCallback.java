/*
 * Event interface for the CameraView photo flow, plus a nested adapter with empty bodies for all
 * three events.
 */
package com.ixdevo.mach.android.widget.camera;

import android.graphics.Bitmap;

/**
 * 拍照页收到的 CameraView 事件：照片拍好并显示出来（onPictureShown），确认使用（onPictureTaken），
 * 放弃照片回到取景（onPreviewRestarted）。
 */
public interface CameraCallback {

    void onPictureShown();

    /**
     * CameraView passes its decoded, rotated photoBitmap here when confirmPicture(true) is called.
     */
    void onPictureTaken(Bitmap bitmap);

    void onPreviewRestarted();

    /**
     * 空实现，只重写关心的事件
     */
    abstract class CameraListener implements CameraCallback {
        @Override
        public void onPictureShown() {
        }

        @Override
        public void onPictureTaken(Bitmap bitmap) {
        }

        @Override
        public void onPreviewRestarted() {
        }
    }
}
