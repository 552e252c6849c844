package com.ixdevo.mach.android.openpos.posorled;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.systemSet.ShanghuiBaoDeviceManagerActivity;

/**
 * "您还未连接商惠宝终端" prompt of My Shop: "连接" (what 1) opens the ShangHuiBao connection
 * screen; "返回" does nothing.
 */
class ConnectDialogListener extends Handler {
    final MyShopActivity activity;

    ConnectDialogListener(MyShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.startActivity(ShanghuiBaoDeviceManagerActivity.class);
        }
    }
}
