/*
 * Adds card-side details of one transaction to the order fields inherited from BaseOrderBean.
 * These are the state, IC tag values, card number, reference and authorization codes, batch, card
 * bank and voucher number. The class also maps the inherited wx_flag code to a display label taken
 * from TransactionInfo. Every field declared here is a String with a matching public getter and
 * setter.
 */
package com.ixdevo.mach.android.openpos.bean;

import com.ixdevo.mach.android.util.TransactionInfo;

/**
 * 一条刷卡/扫码交易记录。pay_order_id、time、amount、wx_flag 等在 BaseOrderBean 中。
 * 同一订单的多条记录互相补全时按本类声明的 String 字段及其 get/set 反射取值。
 */
public class TransactionItemBean extends BaseOrderBean {
    /**
     * Kept as the raw state code from the reply. This class does not interpret it.
     */
    private String state;
    private String ic_tag_aid;
    private String ic_tag_atc;
    private String ic_tag_tc;
    private String card_id;
    private String reference_number;
    private String authorize_code;
    private String batch_id;
    private String card_bank;
    private String trans_seq;

    /**
     * Public getters over fields inherited from BaseOrderBean. This class adds no setters for
     * them.
     */
    public String getPay_order_id() {
        return pay_order_id;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    /** 以元为单位的金额文字，如 "12.34" */
    public String getAmountText() {
        // Delegates to getAmountStr in the base class, where the conversion from the stored amount
        // is done.
        return getAmountStr();
    }

    public String getState() {
        return state;
    }

    /**
     * Each declared field has both accessors. A new String field added without a getter and setter
     * would be left out of the completion described on the class.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getIc_tag_aid() {
        return ic_tag_aid;
    }

    public void setIc_tag_aid(String ic_tag_aid) {
        this.ic_tag_aid = ic_tag_aid;
    }

    public String getIc_tag_atc() {
        return ic_tag_atc;
    }

    public void setIc_tag_atc(String ic_tag_atc) {
        this.ic_tag_atc = ic_tag_atc;
    }

    public String getIc_tag_tc() {
        return ic_tag_tc;
    }

    public void setIc_tag_tc(String ic_tag_tc) {
        this.ic_tag_tc = ic_tag_tc;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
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

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    /** 发卡行 */
    public String getCard_bank() {
        return card_bank;
    }

    public void setCard_bank(String card_bank) {
        this.card_bank = card_bank;
    }

    /** 凭证号 */
    public String getTrans_seq() {
        return trans_seq;
    }

    public void setTrans_seq(String trans_seq) {
        this.trans_seq = trans_seq;
    }

    /**
     * 交易类型文字：1微信 2、4支付宝 3实名 5快捷支付 6银联扫码 7QQ钱包 8建行龙支付，其余为消费。
     */
    public String getWx_flag_text() {
        // Every test is written as "n".equals(wx_flag), so a null wx_flag matches no branch and
        // falls through to LABEL_CONSUME without throwing. For example, "4" fails the "1" test and
        // then matches the second branch, giving LABEL_ALIPAY_PAY.
        if ("1".equals(wx_flag)) {
            return TransactionInfo.LABEL_WECHAT_PAY;
        } else if ("2".equals(wx_flag) || "4".equals(wx_flag)) {
            return TransactionInfo.LABEL_ALIPAY_PAY;
        } else if ("3".equals(wx_flag)) {
            return TransactionInfo.LABEL_REALNAME_PAY;
        } else if ("5".equals(wx_flag)) {
            return TransactionInfo.LABEL_QUICK_PAY;
        } else if ("6".equals(wx_flag)) {
            return TransactionInfo.LABEL_UNIONPAY_SCAN;
        } else if ("7".equals(wx_flag)) {
            return TransactionInfo.LABEL_QQ_WALLET_PAY;
        } else if ("8".equals(wx_flag)) {
            return TransactionInfo.LABEL_CCB_DRAGON_PAY;
        }
        // Reached for null and for any code not listed above, such as "9".
        return TransactionInfo.LABEL_CONSUME;
    }
}
