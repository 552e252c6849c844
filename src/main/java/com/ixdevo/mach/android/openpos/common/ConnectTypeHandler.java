/*
 * Handler given to the "Bluetooth device not connected" alert in ReadCardHandler. Whatever message
 * arrives, it sets the chooser's static connectType to 1, opens ChooseConnectTypeActivity and
 * records a "connect_pos" analytics event.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.systemSet.ChooseConnectTypeActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;

class ConnectTypeHandler extends Handler {

    final ReadCardHandler parent;

    ConnectTypeHandler(ReadCardHandler parent) {

        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        ChooseConnectTypeActivity.connectType = 1;
        parent.activity.startActivity(ChooseConnectTypeActivity.class);
        AnalyticsReporter.trackEvent(parent.activity._this, "connect_pos");
    }
}
