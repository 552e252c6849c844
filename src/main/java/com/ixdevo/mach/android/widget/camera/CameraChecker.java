/*
 * Reports whether a camera can be opened and configured. It opens the camera, reads its
 * parameters, writes them back and always releases it.
 */
package com.ixdevo.mach.android.widget.camera;

import android.hardware.Camera;

public class CameraChecker {

    public static synchronized boolean isCameraAvailable(int mode) {
        boolean success = false;
        Camera camera = null;
        try {
            // The mode value is passed to Camera.open as the camera id. Any exception from open,
            // getParameters or setParameters reaches the catch and gives false.
            camera = Camera.open(mode);
            // check the camera is available or not
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            success = true;
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } finally {
            // The camera is null here when open threw. Releasing in finally means the probe never
            // keeps hold of the camera after it returns.
            if (camera != null) {
                camera.release();
            }
        }
        return success;
    }
}
