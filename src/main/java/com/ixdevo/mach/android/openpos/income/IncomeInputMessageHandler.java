/*
 * On code 1, stores a non-null session id taken from obj in the user info. On code -17, writes
 * logged-in false, but only when the login state already reads false. Unlike
 * DeviceConnectStateHandler, it never calls a connect-state method.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

class IncomeInputMessageHandler extends Handler {
    final IncomeInputActivity activity;

    IncomeInputMessageHandler(IncomeInputActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String sessionId = (String) msg.obj;
            if (sessionId != null) {
                activity.myApplication.getUserInfo().setSessionId(sessionId);
            }
        } else if (msg.what == -17) {
            if (!activity.myApplication.getLoginState().isLoggedIn()) {
                activity.myApplication.getLoginState().setLoggedIn(false);
            }
        }
    }
}
