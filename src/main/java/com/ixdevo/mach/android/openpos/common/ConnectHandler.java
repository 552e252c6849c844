/*
 * Handler that reopens device setup on any message. Call types 1 and 2 get the device dialog for
 * the current device index, and every other type starts the connect activity.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;

class ConnectHandler extends Handler
{
    final ReadCardAndPasswordActivity activity;

    ConnectHandler(ReadCardAndPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if ((this.activity.device.callType == 1) || (this.activity.device.callType == 2))
        {
            DialogUtil.showDeviceDialog(this.activity._this, this.activity.device, this.activity.deviceIndex);
            return;
        }
        this.activity.startConnectActivity();
    }
}
