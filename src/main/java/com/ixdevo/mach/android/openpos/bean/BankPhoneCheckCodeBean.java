/*
 * Reply carrying a single msg string next to the inherited BaseBean fields.
 */
package com.ixdevo.mach.android.openpos.bean;

public class BankPhoneCheckCodeBean extends BaseBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
