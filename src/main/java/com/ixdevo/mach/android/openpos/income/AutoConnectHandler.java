/*
 * Logs each auto-connect status message identified by AutoConnectCodes. CONNECT_OK passes true and
 * CONNECT_FAIL passes false to ShangHuiBaoActivity.setConnectState. CONNECTING only logs, and any
 * other code is ignored.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

import com.pos.witsi.AutoConnectCodes;
import com.ixdevo.mach.android.util.LogUtil2;

class AutoConnectHandler extends Handler {
    final ShangHuiBaoActivity activity;

    AutoConnectHandler(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AutoConnectCodes.CONNECTING) {
            LogUtil2.logInfo("WITSI_POS", "mAutoConnectHandler/正在连接 >>>  ");
        } else if (msg.what == AutoConnectCodes.CONNECT_OK) {
            LogUtil2.logInfo("WITSI_POS", "mAutoConnectHandler/连接 OK >>>  ");
            ShangHuiBaoActivity.setConnectState(activity, true);
        } else if (msg.what == AutoConnectCodes.CONNECT_FAIL) {
            LogUtil2.logInfo("WITSI_POS", "mAutoConnectHandler/连接 FAIL>>>  ");
            ShangHuiBaoActivity.setConnectState(activity, false);
        }
    }
}
