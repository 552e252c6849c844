/*
 * Logs the user out when DeviceManagerActivity's handler gets message 1. It resets the login state
 * and login type in the application and in preferences, and starts the device's userLogout call on
 * a ReflectInvokeThread with commHandler. It then blanks the stored password, session and token,
 * and opens the login screen.
 */
package com.ixdevo.mach.android.openpos.posorled;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

class LogoutHandler extends Handler {

    final DeviceManagerActivity activity;

    LogoutHandler(DeviceManagerActivity deviceManagerActivity) {
        activity = deviceManagerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every other message code is ignored.
        if (msg.what == 1) {
            activity.myApplication.setLoginState(0);
            activity.myApplication.setLoginType(0);
            IncomeInputActivity.sFirstLaunch = true;
            activity.settingsForNormal.edit().putString("share_login_statue", "2").commit();
            new ReflectInvokeThread(activity.device, activity.commHandler, "userLogout").start();
            activity.myApplication.getUserInfo().setLoginPassword("");
            activity.myApplication.getUserInfo().setLoginSession("");
            activity.myApplication.getUserInfo().setLoginToken("");
            // The login screen opens last, after all the stored state has been reset.
            activity.startActivity(UserLoginActivity.class);
        }
    }
}
