package com.ixdevo.mach.android.openpos.mach;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.systemSet.ShanghuiBaoDeviceManagerActivity;

/**
 * "您还未连接商惠宝终端" prompt of the ShangHuiBao ad screens: "连接" (what 1) opens the ShangHuiBao
 * connection screen; "返回" does nothing.
 */
class ConnectTerminalCallback extends Handler {
    final BaseActivity activity;

    ConnectTerminalCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.startActivity(ShanghuiBaoDeviceManagerActivity.class);
        }
    }
}
