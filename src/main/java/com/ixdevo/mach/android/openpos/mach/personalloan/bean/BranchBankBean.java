/*
 * One bank branch as a code and a name; lists of these fill the branch picker on the bank-card
 * page.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

public class BranchBankBean {
    private String branch_code;
    private String branch_name;

    public String getBranch_code() {
        return branch_code;
    }

    public String getBranch_name() {
        return branch_name;
    }
}
