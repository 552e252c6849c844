/*
 * Declares the callback interfaces a camera view reports through: hiding the viewfinder, a
 * captured picture given as a temporary file path plus a bitmap, a recorder that fails to start,
 * playback start and completion, and an error message.
 */
package com.ixdevo.mach.android.widget.camera;

import android.graphics.Bitmap;

/**
 * CameraView 内部各步骤的回调
 */
public class CameraViewListeners {

    /** 需要隐藏取景框时 */
    public interface HideViewListener {
        void onHideView();
    }

    /** 拍到照片：临时文件路径和图片 */
    public interface PictureListener {
        void onCaptured(String path, Bitmap bitmap);
    }

    /** 录像启动失败 */
    public interface RecorderListener {
        void onRecorderError();
    }

    /** 回放录像开始和结束 */
    public interface PlayListener {
        void onPlayStart();

        void onPlayComplete();
    }

    /** 出错说明 */
    public interface ErrorListener {
        void onError(String message);
    }
}
