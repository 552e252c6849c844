/*
 * Whatever message arrives, stores 2 in the shared static BaseActivity.bindType and then starts
 * MachBindLeposDeviceListActivity through the confirm activity's _this.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.mach.MachBindLeposDeviceListActivity;

class ConfirmBindLeposHandler extends Handler {
    final ConfirmAutographActivity activity;

    ConfirmBindLeposHandler(ConfirmAutographActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseActivity.bindType = 2;
        activity._this.startActivity(MachBindLeposDeviceListActivity.class);
    }
}
