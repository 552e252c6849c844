/*
 * A bank as a display name with its code, exposed through getters only.
 */
package com.ixdevo.mach.android.openpos.bean;

public class BankItemBean {
    private String bank_name;
    private String bank_name_code;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_name_code() {
        return bank_name_code;
    }
}
