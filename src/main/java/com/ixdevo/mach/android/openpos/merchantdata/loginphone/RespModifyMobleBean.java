package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

/**
 * Reply of the login-phone change steps; the message to show is error_msg.
 */
public class RespModifyMobleBean extends BaseBean {

    public String getMsg() {
        return getError_msg();
    }
}
