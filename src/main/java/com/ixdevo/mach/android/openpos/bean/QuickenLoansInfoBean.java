/*
 * Carries a quick-loan application and its loan state in one object. It holds the applicant's
 * identity and address, house and contact lists, employer, income, the applied and verified terms,
 * and the bill with its repayments and advance-payment offer. Most fields have setters only. The
 * bill fields, repayment list, advance offer, message status, reason, applyId and a group of
 * applicant answers also have getters. The list and array setters keep the caller's reference, so
 * later changes the caller makes to that list or array show through this bean.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.ArrayList;

public class QuickenLoansInfoBean {
    private String societySecurity;
    private int sex;
    private int marry;
    private String housingLoan;
    private String fundDetails;
    private String education;
    private String companyPayWay;
    /**
     * applyTerm is an int, while term and verifyTerm further down are Strings. setApplyTerm is its
     * only accessor, so the value can be set but not read back through a method.
     */
    private int applyTerm;
    private String billid;
    /**
     * The money and date values from here on are kept as text. Nothing in this class parses or
     * checks them, so a value that was never set stays null rather than zero.
     */
    private String amount;
    private String repayDate;
    private String capital;
    private String latefee;
    private String loanMoneyDate;
    private String applyDate;
    private String remind;
    /**
     * advance is a single nested bean. getAdvance returns it as stored and returns null until
     * setAdvance is called.
     */
    private QuickLoanAdvancePayBean advance;
    private ArrayList<QuickLoanRepayBean> repayments;
    /**
     * status has only a setter, while msgStatus below has both a getter and a setter. Code that
     * reads a state back from this bean can only use getMsgStatus.
     */
    private int status;
    private int msgStatus;
    private String reason;
    private String username;
    private String mobileNum;
    private String identityNum;
    private int addressHouseLiveTime;
    private int addressHouseType;
    /**
     * Kept as the array passed to setAddressStreetAddress, not a copy. Writing to that array
     * afterwards changes what this field holds.
     */
    private String[] addressStreetAddress;
    /**
     * houseInfo and linkman hold the nested QuickenLoansHouseInfosBean and QuickenLoansLinkmanBean
     * entries. Like every other field they start as null.
     */
    private ArrayList<QuickenLoansHouseInfosBean> houseInfo;
    private ArrayList<QuickenLoansLinkmanBean> linkman;
    private String idCardPhoto;
    private String companyName;
    private String companyAddress;
    private String companyProvince;
    private String companyCity;
    private String companyPhone;
    private String department;
    private String position;
    private String workingAge;
    private String monthlyIncome;
    private String verifyAmount;
    private String interestAmount;
    private String repaymentType;
    private String term;
    private String monthRate;
    private String account;
    private String todayFlowAmount;
    private String todayNeedAmount;
    private String verifyTerm;
    private String applyId;

    /**
     * Set-only. No getter exists for applyTerm.
     */
    public void setApplyTerm(int applyTerm) {
        this.applyTerm = applyTerm;
    }

    public String getCompanyPayWay() {
        return companyPayWay;
    }

    public void setCompanyPayWay(String companyPayWay) {
        this.companyPayWay = companyPayWay;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getFundDetails() {
        return fundDetails;
    }

    public void setFundDetails(String fundDetails) {
        this.fundDetails = fundDetails;
    }

    public String getHousingLoan() {
        return housingLoan;
    }

    public void setHousingLoan(String housingLoan) {
        this.housingLoan = housingLoan;
    }

    public int getMarry() {
        return marry;
    }

    public void setMarry(int marry) {
        this.marry = marry;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSocietySecurity() {
        return societySecurity;
    }

    public void setSocietySecurity(String societySecurity) {
        this.societySecurity = societySecurity;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getLatefee() {
        return latefee;
    }

    public void setLatefee(String latefee) {
        this.latefee = latefee;
    }

    public String getLoanMoneyDate() {
        return loanMoneyDate;
    }

    public void setLoanMoneyDate(String loanMoneyDate) {
        this.loanMoneyDate = loanMoneyDate;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public QuickLoanAdvancePayBean getAdvance() {
        return advance;
    }

    public void setAdvance(QuickLoanAdvancePayBean advance) {
        this.advance = advance;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this bean's
     * repayments. The result is null until setRepayments runs.
     */
    public ArrayList<QuickLoanRepayBean> getRepayments() {
        return repayments;
    }

    /**
     * Keeps the given list reference without copying it. Passing null clears the repayments back
     * to the unset state.
     */
    public void setRepayments(ArrayList<QuickLoanRepayBean> repayments) {
        this.repayments = repayments;
    }

    /**
     * Set-only. This is the one setter among the state fields whose value has no getter.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    public void setAddressHouseLiveTime(int addressHouseLiveTime) {
        this.addressHouseLiveTime = addressHouseLiveTime;
    }

    public void setAddressHouseType(int addressHouseType) {
        this.addressHouseType = addressHouseType;
    }

    /**
     * Stores the array reference as given. An empty array and null stay distinct here.
     */
    public void setAddressStreetAddress(String[] addressStreetAddress) {
        this.addressStreetAddress = addressStreetAddress;
    }

    /**
     * Stores the caller's list as is. Entries added to it later also appear here.
     */
    public void setHouseInfo(ArrayList<QuickenLoansHouseInfosBean> houseInfo) {
        this.houseInfo = houseInfo;
    }

    /**
     * Same reference rule as setHouseInfo, applied to the contact entries.
     */
    public void setLinkman(ArrayList<QuickenLoansLinkmanBean> linkman) {
        this.linkman = linkman;
    }

    public void setIdCardPhoto(String idCardPhoto) {
        this.idCardPhoto = idCardPhoto;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyProvince(String companyProvince) {
        this.companyProvince = companyProvince;
    }

    public void setCompanyCity(String companyCity) {
        this.companyCity = companyCity;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setWorkingAge(String workingAge) {
        this.workingAge = workingAge;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        this.monthlyIncome = monthlyIncome;
    }

    public void setVerifyAmount(String verifyAmount) {
        this.verifyAmount = verifyAmount;
    }

    public void setInterestAmount(String interestAmount) {
        this.interestAmount = interestAmount;
    }

    public void setRepaymentType(String repaymentType) {
        this.repaymentType = repaymentType;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setMonthRate(String monthRate) {
        this.monthRate = monthRate;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTodayFlowAmount(String todayFlowAmount) {
        this.todayFlowAmount = todayFlowAmount;
    }

    public void setTodayNeedAmount(String todayNeedAmount) {
        this.todayNeedAmount = todayNeedAmount;
    }

    public void setVerifyTerm(String verifyTerm) {
        this.verifyTerm = verifyTerm;
    }

    /**
     * applyId is one of the few identity values that can be read back. The other applicant fields
     * above have setters only.
     */
    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }
}
