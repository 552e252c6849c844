/*
 * Public string fields for an advance repayment's current amount, fee, principal and total, kept
 * as text with no arithmetic done here.
 */
package com.ixdevo.mach.android.openpos.bean;

public class QuickLoanAdvancePayBean {
    public String currentAmount;
    public String handfee;
    public String princpal;
    public String totalAmount;
}
