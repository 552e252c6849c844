/*
 * Reply of a QR collection query. Besides result it holds the payment's card, order, reference,
 * time, pinpad and flag values, all read through getters only. Unlike TransactionItemBean, wx_flag
 * is returned here as the raw code with no label mapping.
 */
package com.ixdevo.mach.android.openpos.bean;

/** A QR collection's state (result "2": paid) and, once paid, the payment's data. */
public class WechatPayResultBean extends BaseBean {
    private String result;
    private String authorize_code;
    private String card_bank;
    private String card_id;
    private String card_valid;
    private String pay_order_id;
    private String reference_number;
    private String transaction_time;
    private String pinpad_uuid;
    private String wx_flag;
    private String t0_flag;

    /**
     * The class has no success helper, so callers compare this text against the expected code
     * themselves.
     */
    public String getResult() {
        return result;
    }

    public String getAuthorize_code() {
        return authorize_code;
    }

    public String getCard_bank() {
        return card_bank;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_valid() {
        return card_valid;
    }

    public String getPay_order_id() {
        return pay_order_id;
    }

    public String getReference_number() {
        return reference_number;
    }

    /**
     * The time is held under transaction_time, not the time name used by the order beans.
     */
    public String getTransaction_time() {
        return transaction_time;
    }

    public String getPinpad_uuid() {
        return pinpad_uuid;
    }

    public String getWx_flag() {
        return wx_flag;
    }

    public String getT0_flag() {
        return t0_flag;
    }
}
