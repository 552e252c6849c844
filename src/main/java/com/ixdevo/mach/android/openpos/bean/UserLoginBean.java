/*
 * Login reply carrying the session, the merchant's identity and account-holder data, a set of
 * per-merchant feature and status flags, and commission rates. The rates cover debit, credit,
 * overseas and deduct cards under T0 and T1 settlement. Each field is a private String with a
 * public getter and no setter, so within this class the object can only be read once it is filled.
 * No value is parsed or checked here, and a field missing from the reply stays null.
 */
package com.ixdevo.mach.android.openpos.bean;

/**
 * 登录应答。ApiResult.parseBody 按各字段的 getter 把值放入 values，登录后按键名读取。
 */
public class UserLoginBean extends BaseBean {
    /**
     * The session, merchant and login-device identifiers come first. Their getters return the
     * reply text unchanged.
     */
    private String session_id;
    private String merchant_id;
    private String login_mach_id;
    private String merchant_myself_name;
    private String user_name;
    private String merchant_type;
    /**
     * wx_merchant_flag, wx_merchant_1_flag and read_card_merchant_flag are separate flags with no
     * link between them in this class.
     */
    private String wx_merchant_flag;
    /**
     * The field is spelled merchant_statue, and its getter keeps the same spelling.
     */
    private String merchant_statue;
    private String merchant_dev_type;
    private String wx_merchant_1_flag;
    private String read_card_merchant_flag;
    /**
     * This is the only field whose name starts with a capital letter instead of snake_case.
     * getSpecialMerchantType keeps that spelling after get, so the two names stay matched.
     */
    private String SpecialMerchantType;
    private String wx_goods_type;
    /**
     * t0_settle is the T0 settlement value as text. The T0 commission fields further down are
     * separate values, and nothing here derives one from another.
     */
    private String t0_settle;
    /**
     * Account-holder data (holder name, phone, ID card, account type, mobile) is kept as plain
     * text. phone_no and mobile are two separate fields.
     */
    private String bank_holder;
    private String phone_no;
    private String id_card;
    private String bank_account_type;
    private String mobile;
    /**
     * These status and activity values are independent text flags. This class neither checks nor
     * combines them.
     */
    private String shb_status;
    private String ibeacon_status;
    private String advertise_status;
    private String agent_schema;
    private String value_voucher;
    private String miaodao_activity;
    private String t0_commisson_add;
    private String wx_class;
    private String category;
    private String precreate;
    private String uploadsign;
    /**
     * Commission values start here. Each card kind can carry a T1 rate, a T0 rate, and for some a
     * max or fix variant, all as unparsed text. Which variants exist differs per card kind: debit
     * has T1 max and T0 fix, credit has T0 fix only, and overseas and deduct have neither.
     */
    private String old_commisson;
    private String old_commisson_max;
    private String debit_t1_commisson;
    private String debit_t0_commisson;
    private String debit_t1_commisson_max;
    private String debit_t0_commisson_fix;
    private String credit_t1_commisson;
    private String credit_t0_commisson;
    private String credit_t0_commisson_fix;
    private String oversea_t1_commisson;
    private String oversea_t0_commisson;
    private String scan_yes;
    private String deduct_t1_commisson;
    private String deduct_t0_commisson;
    /**
     * The no-commission limit is kept as text, like the rates.
     */
    private String no_commisson_limit;
    /**
     * The final flags, upsm_flag, upqp_flag and alipay_status, are plain text values with getters
     * only, like the rest.
     */
    private String upsm_flag;
    private String upqp_flag;
    private String alipay_status;

    public String getSession_id() {
        return session_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getLogin_mach_id() {
        return login_mach_id;
    }

    public String getMerchant_myself_name() {
        return merchant_myself_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getMerchant_type() {
        return merchant_type;
    }

    public String getWx_merchant_flag() {
        return wx_merchant_flag;
    }

    public String getMerchant_statue() {
        return merchant_statue;
    }

    public String getMerchant_dev_type() {
        return merchant_dev_type;
    }

    public String getWx_merchant_1_flag() {
        return wx_merchant_1_flag;
    }

    public String getRead_card_merchant_flag() {
        return read_card_merchant_flag;
    }

    public String getSpecialMerchantType() {
        return SpecialMerchantType;
    }

    public String getWx_goods_type() {
        return wx_goods_type;
    }

    public String getT0_settle() {
        return t0_settle;
    }

    public String getBank_holder() {
        return bank_holder;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getId_card() {
        return id_card;
    }

    public String getBank_account_type() {
        return bank_account_type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getShb_status() {
        return shb_status;
    }

    public String getIbeacon_status() {
        return ibeacon_status;
    }

    public String getAdvertise_status() {
        return advertise_status;
    }

    public String getAgent_schema() {
        return agent_schema;
    }

    public String getValue_voucher() {
        return value_voucher;
    }

    public String getMiaodao_activity() {
        return miaodao_activity;
    }

    public String getT0_commisson_add() {
        return t0_commisson_add;
    }

    public String getWx_class() {
        return wx_class;
    }

    public String getCategory() {
        return category;
    }

    public String getPrecreate() {
        return precreate;
    }

    public String getUploadsign() {
        return uploadsign;
    }

    public String getOld_commisson() {
        return old_commisson;
    }

    public String getOld_commisson_max() {
        return old_commisson_max;
    }

    public String getDebit_t1_commisson() {
        return debit_t1_commisson;
    }

    public String getDebit_t0_commisson() {
        return debit_t0_commisson;
    }

    public String getDebit_t1_commisson_max() {
        return debit_t1_commisson_max;
    }

    public String getDebit_t0_commisson_fix() {
        return debit_t0_commisson_fix;
    }

    public String getCredit_t1_commisson() {
        return credit_t1_commisson;
    }

    public String getCredit_t0_commisson() {
        return credit_t0_commisson;
    }

    public String getCredit_t0_commisson_fix() {
        return credit_t0_commisson_fix;
    }

    public String getOversea_t1_commisson() {
        return oversea_t1_commisson;
    }

    public String getOversea_t0_commisson() {
        return oversea_t0_commisson;
    }

    public String getScan_yes() {
        return scan_yes;
    }

    public String getDeduct_t1_commisson() {
        return deduct_t1_commisson;
    }

    public String getDeduct_t0_commisson() {
        return deduct_t0_commisson;
    }

    public String getNo_commisson_limit() {
        return no_commisson_limit;
    }

    public String getUpsm_flag() {
        return upsm_flag;
    }

    public String getUpqp_flag() {
        return upqp_flag;
    }

    public String getAlipay_status() {
        return alipay_status;
    }
}
