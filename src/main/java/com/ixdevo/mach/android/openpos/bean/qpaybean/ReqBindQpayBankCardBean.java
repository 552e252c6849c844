/*
 * Holds the fields of a quick-pay card binding request, which the caller fills through the setters
 * before the object is sent. Only auth_mode and phone_no can be read back. Every field is a
 * String, so bill day, repayment day, limit, CVV and validity travel as text exactly as set. Any
 * field that is never set stays null.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

public class ReqBindQpayBankCardBean {
    /**
     * One of the only two fields with a getter; it is stored as given, with no check against a
     * fixed set of modes.
     */
    private String auth_mode;
    private String phone_no;
    private String account_name;
    private String auth_center_cmd;
    private String card_bank_code;
    private String card_bank_name;
    private String card_bill_day;
    private String card_cvv;
    private String card_id;
    private String card_limit;
    private String card_repayment_day;
    /**
     * Free text here; nothing in this class limits it to the card type codes listed in the bank
     * card info response.
     */
    private String card_type;
    private String card_valid;
    private String cert_id;
    private String cert_type;
    /**
     * Set like the others and never read inside this class.
     */
    private String model;
    private String upgrade_card;

    public String getAuth_mode() {
        return auth_mode;
    }

    public void setAuth_mode(String auth_mode) {
        this.auth_mode = auth_mode;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAuth_center_cmd(String auth_center_cmd) {
        this.auth_center_cmd = auth_center_cmd;
    }

    public void setCard_bank_code(String card_bank_code) {
        this.card_bank_code = card_bank_code;
    }

    public void setCard_bank_name(String card_bank_name) {
        this.card_bank_name = card_bank_name;
    }

    public void setCard_bill_day(String card_bill_day) {
        this.card_bill_day = card_bill_day;
    }

    public void setCard_cvv(String card_cvv) {
        this.card_cvv = card_cvv;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCard_limit(String card_limit) {
        this.card_limit = card_limit;
    }

    public void setCard_repayment_day(String card_repayment_day) {
        this.card_repayment_day = card_repayment_day;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setCard_valid(String card_valid) {
        this.card_valid = card_valid;
    }

    public void setCert_id(String cert_id) {
        this.cert_id = cert_id;
    }

    public void setCert_type(String cert_type) {
        this.cert_type = cert_type;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUpgrade_card(String upgrade_card) {
        this.upgrade_card = upgrade_card;
    }
}
