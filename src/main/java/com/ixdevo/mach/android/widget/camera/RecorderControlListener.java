/*
 * Declares start and stop notifications for a recorder control.
 */
package com.ixdevo.mach.android.widget.camera;

public interface RecorderControlListener {
    void onStart();
    void onStop();
}
