package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** One investment, as the investment list gives it to the detail page. */
public class FinanceInvestDetailBean implements Serializable {
    public String title;
    /** "2": a scattered loan (散标) */
    public String type;
    /** yuan */
    public String invest_amount;
    public String invest_contract_no;
    public String term;
    public String invest_date;
    public String interst_date;
    public String payoff_date;
    /** yuan */
    public String income;
    /** yuan */
    public String monthly_income;
    public String ansure_type;
    public String payoff_type;
    /** "0" while nothing has been paid back */
    public String pay_money;
}
