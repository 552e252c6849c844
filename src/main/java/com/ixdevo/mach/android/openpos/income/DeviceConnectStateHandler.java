/*
 * Code 1 carries a session id in obj: a non-null id is stored in the user info and true is passed
 * to setConnectState. Code -17 passes false and writes logged-in false, but only when the login
 * state already reads not logged in. A null session id and any other code change nothing.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

class DeviceConnectStateHandler extends Handler {
    final ShangHuiBaoActivity activity;

    DeviceConnectStateHandler(ShangHuiBaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String sessionId = (String) msg.obj;
            if (sessionId != null) {
                activity.myApplication.getUserInfo().setSessionId(sessionId);
                ShangHuiBaoActivity.setConnectState(activity, true);
            }
        } else if (msg.what == -17) {
            if (!activity.myApplication.getLoginState().isLoggedIn()) {
                ShangHuiBaoActivity.setConnectState(activity, false);
                activity.myApplication.getLoginState().setLoggedIn(false);
            }
        }
    }
}
