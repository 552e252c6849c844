/*
 * Response bean that adds a bind_phone_no field to BaseBean, plus a check for one specific error
 * code.
 */
package com.ixdevo.mach.android.openpos.merchantdata.loginphone;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

public class RespSendMsgForLoginBean extends BaseBean {
    
    private String bind_phone_no;
    
    public RespSendMsgForLoginBean() {}
    public String getBind_phone_no() {
        return bind_phone_no;
    }
    /**
     * Returns true only when the inherited error_code equals the string "-4015"; a null error_code
     * gives false, because equals is called on the built string.
     */
    public boolean accountIsNoExistent() {
        return Integer.toString(-4015).equals(error_code);
    }
}
