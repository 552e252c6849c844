/*
 * One repayment entry with planned and actual dates, an amount and a state, all kept as Strings so
 * no date or number parsing happens here.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

public class RepaymentBean {
    private String actRepayDate;
    private String amount;
    private String repayDate;
    private String repayState;

    public String getActRepayDate() {
        return actRepayDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public String getRepayState() {
        return repayState;
    }
}
