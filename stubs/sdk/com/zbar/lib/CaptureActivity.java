// Stand-in for the ZBar library's CaptureActivity: a scanner screen without a camera; the frame a test gives with
// setTestFrame() is decoded on the decode thread, and a decoded code is returned as the "result" extra.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdevo.mach.android.openpos.R;
import com.zbar.lib.decode.DecodeThread;

public class CaptureActivity extends Activity {
    private static byte[] testFrame;
    private static int testFrameWidth;
    private static int testFrameHeight;

    private DecodeThread decodeThread;
    private Handler captureHandler;
    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;

    /** The camera frame (greyscale/YUV, landscape as the camera gives it) the next scanner screen sees. */
    public static void setTestFrame(byte[] frame, int width, int height) {
        testFrame = frame;
        testFrameWidth = width;
        testFrameHeight = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captureHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.decode_succeeded) {
                    Intent data = new Intent();
                    data.putExtra("result", (String) msg.obj);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        };
        decodeThread = new DecodeThread(this);
        decodeThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        byte[] frame = testFrame;
        if (frame != null) {
            // The frame is decoded after a 90 degree turn, so the crop covers the turned frame.
            cropX = 0;
            cropY = 0;
            cropWidth = testFrameHeight;
            cropHeight = testFrameWidth;
            Message.obtain(decodeThread.getHandler(), R.id.decode, testFrameWidth, testFrameHeight, frame).sendToTarget();
        }
    }

    @Override
    protected void onDestroy() {
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        super.onDestroy();
    }

    public int getCropX() { return cropX; }

    public int getCropY() { return cropY; }

    public int getCropWidth() { return cropWidth; }

    public int getCropHeight() { return cropHeight; }

    public boolean shouldSaveBarcodeImage() { return false; }

    public Handler getCaptureHandler() { return captureHandler; }
}
