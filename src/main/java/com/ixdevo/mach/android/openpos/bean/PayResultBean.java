/*
 * Result of a payment as returned to the app: authorization and reference numbers, terminal and
 * merchant ids, card details, amount, sequence and batch numbers, IC card tags, and insurance, T0
 * and flag fields. Every field is a private String, even numeric values such as the amount, so
 * callers parse them themselves. Most fields pair a plain getter and setter, but the three delay
 * insurance fields have getters only. getPan_typeTxt is the one method that derives a value,
 * turning the card-type flags into a display label.
 */
package com.ixdevo.mach.android.openpos.bean;

import android.text.TextUtils;

public class PayResultBean extends BaseBean {

    //授权码
    private String authorize_code;
    //参考号，用于扣款成功凭据
    private String reference_number;
    //终端号
    private String pinpad_id;
    //商户号
    private String merchant_id;

    //交易id
    private String transaction_id;
    //交易时间
    private String transaction_time;
    //卡号
    private String card_id;
    //卡类型
    private String card_type;
    //卡有效期
    private String card_valid;
    //发卡机构信息
    private String card_bank;
    //交易金额，分为单位
    private String transaction_amount;

    //流水号
    private String trans_seq;
    //ic卡交易（55域）
    private String ic_field_55;

    //商家姓名
    private String owner_name;
    //银行名称
    private String income_bank_id;
    //是否已延期 0 未延期  1已延期
    private String delay_insurance_flag;
    //保险单号
    private String delay_insurance_policy_num;
    //延时保险状态   正常    已延期     失败
    private String delay_insurance_state;

    //微信活动交易标记  0 普通交易  1 公益实名  2借记卡交易
    private String wx_flag;

    //卡类型标识    1 借记卡   2 信用卡
    private String pan_type;
    //卡类型标识说明 0 境内交易   1 境外交易
    private String pan_overseas;

    //交易商户的类型标识
    private String cups_flag;
    //银联交易商户号
    private String cups_merchant_id;
    //银联交易商户名
    private String cups_merchant_name;
    //批次号
    private String merchant_number;

    //AIDIC 卡参数
    private String ic_tag_aid;
    private String ic_tag_tc;
    private String ic_tag_atc;

    //键盘id
    private String pinpad_uuid;

    //关联CQRCode订单表ID，只在二维码支付时返回
    private String pay_order_id;

    //T0 开关是否开 '1' 开
    private String t0_flag;

    /**
     * card_info has no format shown here; it is only read and written through its getter and
     * setter.
     */
    private String card_info;

    /**
     * No setter exists for delay_insurance_flag, delay_insurance_policy_num or
     * delay_insurance_state, so they are only filled by whatever populates the private fields
     * directly.
     */
    public String getDelay_insurance_flag() {
        return delay_insurance_flag;
    }

    public String getDelay_insurance_state() {
        return delay_insurance_state;
    }

    public String getDelay_insurance_policy_num() {
        return delay_insurance_policy_num;
    }

    /**
     * Returned as the raw string; callers compare it with "1" themselves, as no boolean helper
     * exists.
     */
    public String getT0_flag() {
        return t0_flag;
    }

    public void setT0_flag(String t0_flag) {
        this.t0_flag = t0_flag;
    }

    public String getCard_info() {
        return card_info;
    }

    public void setCard_info(String card_info) {
        this.card_info = card_info;
    }

    public String getWx_flag() {
        return wx_flag;
    }

    /**
     * The parameter name differs from the field, but this still assigns wx_flag.
     */
    public void setWx_flag(String wxFlag) {
        this.wx_flag = wxFlag;
    }

    public String getPan_type() {
        return pan_type;
    }

    /**
     * Builds the card label shown to users from pan_overseas and pan_type, with the overseas flag
     * taking priority over the debit or credit distinction.
     */
    public String getPan_typeTxt() {
        // If either flag is null or empty the label is blank, even when the other one says
        // overseas; for example pan_overseas "1" with pan_type null gives "".
        if (!TextUtils.isEmpty(this.pan_overseas) && !TextUtils.isEmpty(this.pan_type)) {
            // The overseas check comes first: pan_overseas "1" with pan_type "2" yields the
            // overseas-card label, not the credit-card one.
            if ("1".equalsIgnoreCase(this.pan_overseas)) {
                return "境外卡";
            } else if ("1".equalsIgnoreCase(this.pan_type)) {
                return "借记卡";
            } else if ("2".equalsIgnoreCase(this.pan_type)) {
                return "信用卡";
            } else {
                return "其他";
            }
        } else {
            return "";
        }
    }

    public void setPan_type(String pan_type) {
        this.pan_type = pan_type;
    }

    public String getPan_overseas() {
        return pan_overseas;
    }

    public void setPan_overseas(String pan_overseas) {
        this.pan_overseas = pan_overseas;
    }


    /**
     * The ic_tag values are separate strings alongside ic_field_55; this class does not keep them
     * in step with it.
     */
    public String getIc_tag_aid() {
        return ic_tag_aid;
    }

    public void setIc_tag_aid(String ic_tag_aid) {
        this.ic_tag_aid = ic_tag_aid;
    }

    public String getIc_tag_tc() {
        return ic_tag_tc;
    }

    public void setIc_tag_tc(String ic_tag_tc) {
        this.ic_tag_tc = ic_tag_tc;
    }

    public String getIc_tag_atc() {
        return ic_tag_atc;
    }

    public void setIc_tag_atc(String ic_tag_atc) {
        this.ic_tag_atc = ic_tag_atc;
    }

    public String getPinpad_uuid() {
        return pinpad_uuid;
    }

    public void setPinpad_uuid(String pinpad_uuid) {
        this.pinpad_uuid = pinpad_uuid;
    }

    /**
     * Per its field comment, pay_order_id only comes back for QR code payments, so callers should
     * allow null otherwise.
     */
    public String getPay_order_id() {
        return pay_order_id;
    }

    public void setPay_order_id(String pay_order_id) {
        this.pay_order_id = pay_order_id;
    }

    /**
     * This class applies no masking or formatting to the card number.
     */
    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getCard_valid() {
        return card_valid;
    }

    public void setCard_valid(String card_valid) {
        this.card_valid = card_valid;
    }

    public String getCard_bank() {
        return card_bank;
    }

    public void setCard_bank(String card_bank) {
        this.card_bank = card_bank;
    }

    public String getTransaction_time() {
        return transaction_time;
    }

    public void setTransaction_time(String transaction_time) {
        this.transaction_time = transaction_time;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    /**
     * The amount stays a String here while PayBean.amount is an int, so moving between the two
     * needs an explicit parse or format.
     */
    public String getTransaction_amount() {
        return transaction_amount;
    }

    public void setTransaction_amount(String transaction_amount) {
        this.transaction_amount = transaction_amount;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getPinpad_id() {
        return pinpad_id;
    }

    public void setPinpad_id(String pinpad_id) {
        this.pinpad_id = pinpad_id;
    }

    public String getReference_number() {
        return reference_number;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public String getAuthorize_code() {
        return authorize_code;
    }

    public void setAuthorize_code(String authorize_code) {
        this.authorize_code = authorize_code;
    }

    /**
     * The IC field 55 data is kept as an opaque string; nothing here parses it into its tags.
     */
    public String getIc_field_55() {
        return ic_field_55;
    }

    public void setIc_field_55(String ic_field_55) {
        this.ic_field_55 = ic_field_55;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getIncome_bank_id() {
        return income_bank_id;
    }

    public void setIncome_bank_id(String income_bank_id) {
        this.income_bank_id = income_bank_id;
    }

    public String getTrans_seq() {
        return trans_seq;
    }

    public void setTrans_seq(String trans_seq) {
        this.trans_seq = trans_seq;
    }

    public String getMerchant_number() {
        return merchant_number;
    }

    public void setMerchant_number(String merchant_number) {
        this.merchant_number = merchant_number;
    }

    /**
     * The cups fields are independent strings; nothing here checks that cups_merchant_id and
     * cups_merchant_name belong together.
     */
    public String getCups_flag() {
        return cups_flag;
    }

    public void setCups_flag(String cups_flag) {
        this.cups_flag = cups_flag;
    }

    public String getCups_merchant_id() {
        return cups_merchant_id;
    }

    public void setCups_merchant_id(String cups_merchant_id) {
        this.cups_merchant_id = cups_merchant_id;
    }

    public String getCups_merchant_name() {
        return cups_merchant_name;
    }

    public void setCups_merchant_name(String cups_merchant_name) {
        this.cups_merchant_name = cups_merchant_name;
    }
}
