/*
 * One supported bank in the list reply, given as a logo string and a name.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

public class SupportBankBean {
    private String bankLogo;
    private String bankName;

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankName() {
        return bankName;
    }
}
