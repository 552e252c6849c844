/*
 * Reacts to the POS reader's availability. A ready device starts card reading, and an unavailable
 * one waits up to 15000 ms for a connection, with ConnectRetryCallback showing a hint if that wait
 * fails.
 */
package com.ixdevo.mach.android.openpos.common;

import com.pos.witsi.AutoConnectCodes;
import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.mpos.PosDeviceListener;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.util.LogUtil2;

class DeviceStateListener implements PosDeviceListener
{
    final ReadCardAndPasswordActivity activity;

    DeviceStateListener(ReadCardAndPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDeviceReady(PosDevType type)
    {
        LogUtil2.debug(PosManager.TAG, "启动 [" + type + "] 读卡命令");
        this.activity.posManager.startReadCard();
        // Only the WITSI reader registers the activity's comm handler for auto-connect codes,
        // after reading has started.
        if (type == PosDevType.WITSI_POS)
            AutoConnectCodes.getInstance().register(this.activity.commHandler);
    }

    @Override
    public void onDeviceUnavailable(PosDevType type)
    {
        LogUtil2.debug(PosManager.TAG, "[" + type + "] 未连接");
        this.activity.posManager.waitForConnection(15000, new ConnectRetryCallback(this));
    }
}
