/*
 * Payload of a bank-name lookup reply, holding a single bank code string.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

public class BankNameBean {
    private String bankNameCode;

    public String getBankNameCode() {
        return bankNameCode;
    }
}
