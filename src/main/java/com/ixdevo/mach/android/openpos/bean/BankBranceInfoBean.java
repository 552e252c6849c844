/*
 * A bank branch as a name and number pair, exposed through getters only.
 */
package com.ixdevo.mach.android.openpos.bean;

public class BankBranceInfoBean {
    private String branch_name;
    private String branch_no;

    public String getBranch_name() {
        return branch_name;
    }

    public String getBranch_no() {
        return branch_no;
    }
}
