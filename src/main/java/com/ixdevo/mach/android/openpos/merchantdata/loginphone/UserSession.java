/*
 * Singleton that reads the session id and login mobile from the application's stored user info on
 * every call, so later logins show up without any caching here.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.openpos.MyApplication;

/**
 * 当前登录会话：会话号和登录手机号，取自应用保存的登录用户信息。
 */
class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    static UserSession getInstance() {
        return INSTANCE;
    }

    String getSessionId() {
        return MyApplication.getInstance().getUserInfo().getSessionId();
    }

    String getLoginMobile() {
        return MyApplication.getInstance().getUserInfo().getMobile();
    }
}
