/*
 * Declares a single no-argument completion notification for camera state.
 */
package com.ixdevo.mach.android.widget.camera;

public interface CameraStateCallback {
    void onComplete();
}
