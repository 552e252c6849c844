/*
 * Read-only holder of a loan application. It has company, job, income, housing and social-security
 * details, plus amounts, rates and terms both requested and verified. applyId is the only long,
 * and every other field is a String, so numbers arrive as text and are not parsed here. Fields are
 * private with no setters, so values are set only reflectively.
 */
package com.ixdevo.mach.android.openpos.bean;

public class QuickenLoansGsonDataBean {
    private String account;
    /**
     * A primitive long defaults to 0 when it is never set, so a missing id shows up as 0 rather
     * than null.
     */
    private long applyId;
    private String companyAddress;
    private String companyCity;
    private String companyName;
    private String companyPayWay;
    private String companyPhone;
    private String companyProvince;
    private String department;
    private String education;
    private String fundDetails;
    private String housingLoan;
    private String interestAmount;
    /**
     * Kept as text, like monthlyIncome and interestAmount; any arithmetic needs a parse by the
     * caller, which fails on null or a non-numeric string.
     */
    private String monthRate;
    private String monthlyIncome;
    private String position;
    private String socialSecurity;
    /**
     * term sits beside verifyTerm, and todayNeedAmount beside verifyAmount; this class never
     * compares or reconciles the requested and verified values.
     */
    private String term;
    /**
     * todayFlowAmount and todayNeedAmount are separate strings with no link between them here, so
     * a change in one does not affect the other.
     */
    private String todayFlowAmount;
    private String todayNeedAmount;
    private String type;
    private String verifyAmount;
    private String verifyTerm;
    private String workingAge;

    public String getAccount() {
        return account;
    }

    public long getApplyId() {
        return applyId;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyCity() {
        return companyCity;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyPayWay() {
        return companyPayWay;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getCompanyProvince() {
        return companyProvince;
    }

    public String getDepartment() {
        return department;
    }

    public String getEducation() {
        return education;
    }

    public String getFundDetails() {
        return fundDetails;
    }

    public String getHousingLoan() {
        return housingLoan;
    }

    public String getInterestAmount() {
        return interestAmount;
    }

    public String getMonthRate() {
        return monthRate;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public String getPosition() {
        return position;
    }

    public String getSocialSecurity() {
        return socialSecurity;
    }

    public String getTerm() {
        return term;
    }

    public String getTodayFlowAmount() {
        return todayFlowAmount;
    }

    public String getTodayNeedAmount() {
        return todayNeedAmount;
    }

    public String getType() {
        return type;
    }

    public String getVerifyAmount() {
        return verifyAmount;
    }

    public String getVerifyTerm() {
        return verifyTerm;
    }

    public String getWorkingAge() {
        return workingAge;
    }
}
