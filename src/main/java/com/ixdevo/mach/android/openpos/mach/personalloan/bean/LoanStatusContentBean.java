/*
 * Read-only content of a loan application as carried inside LoanStatusResponse: the application
 * and bill ids, the submitted linkman, ID card and base info, and the money and repayment fields.
 * Money values and dates are Strings, so no parsing or rounding happens here and pages show them
 * as received, as the confirmation page does with getAmount. BaseInfo is also reused as the
 * payload of PersonalInfoResponse.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

import java.util.List;

/**
 * 借款申请内容：申请编号、已提交的资料、待还金额与还款计划。
 */
public class LoanStatusContentBean {
    private LinkManBean linkman;
    private IdCardBean idCard;
    private BaseInfo baseInfo;
    private String billid;
    private String applyId;
    private String amount;
    private String bankCardInfo;
    private String capital;
    /**
     * A primitive int, so it reads 0 whenever it was never assigned, unlike the String fields,
     * which read null.
     */
    private int lateDays;
    private String latefee;
    private String monthlyFee;
    private String repayDate;
    private List<RepaymentBean> repayments;

    public String getAmount() {
        return amount;
    }

    public String getBankCardInfo() {
        return bankCardInfo;
    }

    public String getCapital() {
        return capital;
    }

    public int getLateDays() {
        return lateDays;
    }

    public String getLatefee() {
        return latefee;
    }

    public String getMonthlyFee() {
        return monthlyFee;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public List<RepaymentBean> getRepayments() {
        return repayments;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getBillid() {
        return billid;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public IdCardBean getIdCard() {
        return idCard;
    }

    public LinkManBean getLinkman() {
        return linkman;
    }

    public static class BaseInfo {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
