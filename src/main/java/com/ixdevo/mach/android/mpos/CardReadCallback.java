package com.ixdevo.mach.android.mpos;

/**
 * Result of PosManager.waitForConnection: whether the reader is connected when the wait ends.
 */
public interface CardReadCallback {
    void onResult(boolean connected);
}
