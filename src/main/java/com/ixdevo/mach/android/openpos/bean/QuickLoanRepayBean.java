/*
 * Public fields for one repayment, holding its amount, date and state as text with no parsing.
 */
package com.ixdevo.mach.android.openpos.bean;

public class QuickLoanRepayBean {
    public String amount;
    public String repayDate;
    public String repayState;
}
