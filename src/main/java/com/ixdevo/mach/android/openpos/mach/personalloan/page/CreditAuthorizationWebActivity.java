/*
 * Credit authorization page built on the web page base by overriding only its default title and
 * address.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.android.lepos.Device;

/**
 * 信用授权网页（借款状态 52）：用户在网页中完成信用授权。
 */
public class CreditAuthorizationWebActivity extends ShowSettleBillWebActivity {

    @Override
    protected String getDefaultTitle() {
        return "信用授权";
    }

    @Override
    protected String getDefaultUrl() {
        // The address carries the current username and session id as query parameters.
        return Device.IXDEVO_FASTLOAN + "credit/authorize.do?username=" + myApplication.getUserInfo().getUsername()
                + "&sessionid=" + myApplication.getUserInfo().getSessionId();
    }
}
