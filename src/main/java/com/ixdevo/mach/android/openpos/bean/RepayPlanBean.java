package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** One period of a loan's repayment plan. */
public class RepayPlanBean implements Serializable {
    public String period;
    public String repayDate;
    public String amount;
    public String state;
}
