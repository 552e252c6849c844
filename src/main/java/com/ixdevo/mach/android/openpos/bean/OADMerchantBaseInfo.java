/*
 * Extends MerchantDataBean with login, terminal and review fields. Its setters fill the fields a
 * modification request sends, and its getters read a reply. getMerchantId and getMerchantNo both
 * return the inherited merchant_id. The review and fast-pay status strings become booleans by
 * comparing them with "1", so null or any other value reads as false.
 */
package com.ixdevo.mach.android.openpos.bean;

/**
 * 商户基础资料（merchantBaseInfo 的 D 部分，也是修改请求所发的字段）。
 * 商户资料部分（门店、证件、收款账户、审核级别）与 MerchantDataBean 同名同义。
 */
public class OADMerchantBaseInfo extends MerchantDataBean {
    private String shb_pic;
    private String email;
    private String is_verify;
    private String mobile;
    private String user_name;
    private String verify_code;
    private String terminal_id;
    private String operator_id;
    private String operator_pwd;
    private String lb305_state;     // 商惠宝照片审核状态："1" 通过，"2" 未通过
    private String lb305_remark;    // 未通过原因
    private String shb_verify;      // "1" 商惠宝照片审核中
    private String isOpenFastpay;   // "1" 已开通快捷支付
    private String pay_flag;

    /**
     * Setters exist only for the request fields; is_verify, mobile, user_name and verify_code can
     * be written but have no getters here.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setIs_verify(String is_verify) {
        this.is_verify = is_verify;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getShb_pic() {
        return shb_pic;
    }

    public void setShb_pic(String shb_pic) {
        this.shb_pic = shb_pic;
    }

    /** 商户号即商户 id（merchant_id） */
    public String getMerchantId() {
        return getMerchant_id();
    }

    /**
     * Returns the same value as getMerchantId, since both read the one inherited merchant_id.
     */
    public String getMerchantNo() {
        return getMerchant_id();
    }

    public String getTerminalId() {
        return terminal_id;
    }

    public String getOperatorId() {
        return operator_id;
    }

    public String getOperatorPwd() {
        return operator_pwd;
    }

    public String getLb305_state() {
        return lb305_state;
    }

    public String getLb305_remark() {
        return lb305_remark;
    }

    /**
     * Calling equals on the literal avoids a NullPointerException when shb_verify is absent, and
     * the absent value then reads as not under review.
     */
    public boolean isSHBVerify() {
        return "1".equals(shb_verify);
    }

    /**
     * Uses the same literal comparison, so only the exact string "1" counts as opened; "0", "" or
     * null all give false.
     */
    public boolean isOpenFastpay() {
        return "1".equals(isOpenFastpay);
    }

    /**
     * This camel-case setter writes the snake-case pay_flag field, which has no getter here.
     */
    public void setPayFlag(String pay_flag) {
        this.pay_flag = pay_flag;
    }
}
