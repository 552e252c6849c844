/*
 * Handles the login result for CallFromAppUserLogin. On what == 1 it opens
 * ReadCardAndPasswordActivity with the argument 20. Every other code returns to the calling app
 * through DialogUtil.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.util.DialogUtil;

class LoginResultHandler
        extends Handler {
    final CallFromAppUserLogin loginActivity;


    LoginResultHandler(CallFromAppUserLogin activity){
        this.loginActivity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                loginActivity.startActivity(ReadCardAndPasswordActivity.class, Integer.valueOf(20));
                break;
            default:
                DialogUtil.returnToCallingApp(loginActivity._this, loginActivity.device, loginActivity.deviceIndex);
                break;
        }
    }
}
