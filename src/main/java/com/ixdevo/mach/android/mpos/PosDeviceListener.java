package com.ixdevo.mach.android.mpos;

/**
 * Told by PosManager whether the configured reader is connected before a card read.
 */
public interface PosDeviceListener {
    void onDeviceReady(PosDevType type);

    void onDeviceUnavailable(PosDevType type);
}
