/*
 * Declares a single no-argument cancel notification for camera actions.
 */
package com.ixdevo.mach.android.widget.camera;

public interface CameraActionCallback {

    void onCancel();
}
