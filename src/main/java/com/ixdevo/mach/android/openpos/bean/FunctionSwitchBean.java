/*
 * Holds integer feature switches from the server, with one method per switch that reports whether
 * it equals SHOW.
 */
package com.ixdevo.mach.android.openpos.bean;

public class FunctionSwitchBean {
    /**
     * isshow : 1
     * credit_show : 0
     * credit_withhold_repay : 1
     * kuaixianbao_show : 1
     * Quickloan_show : 0
     * LoanRecommender_show : 0
     * easy_loan_show : 0
     */

    public int isshow;
    public int credit_show;
    public int credit_withhold_repay;
    public int kuaixianbao_show;
    public int Quickloan_show;
    public int LoanRecommender_show;
    public int easy_loan_show;

    /** 0 : 金融 1 : 消费信贷 */
    public static final int TYPE_FINANCE = 0;
    public static final int TYPE_CREDIT = 1;
    /**
     * A switch is on only when it is exactly 1. A 0, any other number or a field left at its
     * default of 0 turns it off.
     */
    public static final int SHOW = 1;

    /**
     * Reads the isshow field, the one switch whose name breaks the *_show pattern.
     */
    public boolean isFinanceShow() {
        return isshow == SHOW;
    }

    public boolean isCreditShow() {
        return credit_show == SHOW;
    }

    public boolean isKuaiXianBaoShow() {
        return kuaixianbao_show == SHOW;
    }

    public boolean isQuickloanShow() {
        return Quickloan_show == SHOW;
    }

    public boolean isLoanRecommenderShow() {
        return LoanRecommender_show == SHOW;
    }

    public boolean isEasyloanShow() {
        return easy_loan_show == SHOW;
    }

    /**
     * Applies the same SHOW test to the withhold-repay switch.
     */
    public boolean isCreditWithholdRepay() {
        return credit_withhold_repay == SHOW;
    }

}
