/*
 * Result of waiting for a reader connection: only a failed wait shows the no-device hint, and
 * success does nothing here.
 */
package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.mpos.CardReadCallback;

class ConnectRetryCallback implements CardReadCallback
{
    final DeviceStateListener parent;

    ConnectRetryCallback(DeviceStateListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean connected)
    {
        if (!connected)
            this.parent.activity.showNoDeviceHint();
    }
}
