package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** The outcome of an investment: when interest starts and when it is paid off. */
public class FinanceInvestResponseBean implements Serializable {
    public String interst_date;
    public String payoff_date;
}
