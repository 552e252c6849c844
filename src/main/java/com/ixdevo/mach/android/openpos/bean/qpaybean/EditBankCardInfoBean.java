/*
 * Request carrying the card number, validity and CVV together with model and qpay_cmd values. It
 * has setters only, and each setter stores the String exactly as given, without checking or
 * formatting it.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

public class EditBankCardInfoBean {
    private String card_cvv;
    private String card_id;
    private String card_valid;
    private String model;
    private String qpay_cmd;

    public void setCard_cvv(String card_cvv) {
        this.card_cvv = card_cvv;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCard_valid(String card_valid) {
        this.card_valid = card_valid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setQpay_cmd(String qpay_cmd) {
        this.qpay_cmd = qpay_cmd;
    }
}
