/*
 * Handles the answer from the confirm dialog that ChooseConnectTypeHandler opens after a device is
 * found, and reaches the activity through that handler. Code 1 shows a loading dialog and starts a
 * ReflectInvokeThread. That thread calls machBindLeposDevice with the user's name, session ID and
 * stored pinpad ID, and reports back to the activity's commHandler. Any other code drops every POS
 * connection and resets the selection so the list can be chosen from again.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

class ChooseConnectDisconnectHandler extends Handler {

    final ChooseConnectTypeHandler chooseHandler;

    ChooseConnectDisconnectHandler(ChooseConnectTypeHandler chooseHandler) {
        this.chooseHandler = chooseHandler;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            LogUtil2.debug(this.chooseHandler.activity.logTag, "onDeviceDisconnected " + this.chooseHandler.activity.myApplication.getPosInfo().getPinpadId());
            DialogUtil.showLoadingDialog(this.chooseHandler.activity._this, this.chooseHandler.activity.getString(R.string.deal_with_title), this.chooseHandler.activity.getString(R.string.deal_with_content));
            //绑定蓝牙设备
            new ReflectInvokeThread(this.chooseHandler.activity.device, this.chooseHandler.activity.commHandler, "machBindLeposDevice", this.chooseHandler.activity.myApplication.getUserInfo().getUsername(), this.chooseHandler.activity.myApplication.getUserInfo().getSessionId(), this.chooseHandler.activity.myApplication.getPosInfo().getPinpadId()).start();
        } else {
            PosManager.getInstance().disconnectAll();
            // Cleared along with the selection (-1) before the list is redrawn, matching the
            // failure paths in ChooseConnectTypeHandler.
            ChooseConnectTypeActivity.witsiConnecting = false;
            this.chooseHandler.activity.selectedIndex = -1;
            this.chooseHandler.activity.showBluetoothDevices();
        }

    }

}
