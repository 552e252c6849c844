/*
 * Holds the fields of a card-information change request as plain strings. Each getter and setter
 * stores and returns its value unchanged, with no parsing or checks, so any string, including
 * null, passes through. The only logic is toString, which prints every field. The field names use
 * the same snake_case style that the Gson-based beans in this package emit as JSON keys.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

public class ModifyCardInfoBean {

    /**
     * cmd, sub_cmd and auth_center_cmd are separate command strings. Nothing here fills them in,
     * so the caller must set each one before the bean is used.
     */
    private String cmd;
    private String sub_cmd;
    private String user_name;
    private String session_id;
    private String merchant_id;
    private String auth_center_cmd;
    private String model;
    private String card_id;
    private String card_user_name;
    /**
     * card_limit, card_bill_day and card_repayment_day are kept as text. Nothing here checks that
     * they hold numbers or valid days, so a caller that needs numbers must parse and validate them
     * itself.
     */
    private String card_limit;
    private String card_bill_day;
    private String card_repayment_day;
    private String auth_mode;
    private String bind_id;

    /**
     * Builds the text by hand rather than through Gson, so every field appears in declaration
     * order with its value in single quotes. A null field is printed as 'null' instead of being
     * left out. A field added to the class must also be added here to show up.
     */
    @Override
    public String toString() {
        return "ModifyCardInfoBean{" +
                "cmd='" + cmd + '\'' +
                ", sub_cmd='" + sub_cmd + '\'' +
                ", user_name='" + user_name + '\'' +
                ", session_id='" + session_id + '\'' +
                ", merchant_id='" + merchant_id + '\'' +
                ", auth_center_cmd='" + auth_center_cmd + '\'' +
                ", model='" + model + '\'' +
                ", card_id='" + card_id + '\'' +
                ", card_user_name='" + card_user_name + '\'' +
                ", card_limit='" + card_limit + '\'' +
                ", card_bill_day='" + card_bill_day + '\'' +
                ", card_repayment_day='" + card_repayment_day + '\'' +
                ", auth_mode='" + auth_mode + '\'' +
                ", bind_id='" + bind_id + '\'' +
                '}';
    }

    public String getAuth_mode() {
        return auth_mode;
    }

    public void setAuth_mode(String auth_mode) {
        this.auth_mode = auth_mode;
    }

    public String getBind_id() {
        return bind_id;
    }

    public void setBind_id(String bind_id) {
        this.bind_id = bind_id;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getSub_cmd() {
        return sub_cmd;
    }

    public void setSub_cmd(String sub_cmd) {
        this.sub_cmd = sub_cmd;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getAuth_center_cmd() {
        return auth_center_cmd;
    }

    public void setAuth_center_cmd(String auth_center_cmd) {
        this.auth_center_cmd = auth_center_cmd;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_user_name() {
        return card_user_name;
    }

    public void setCard_user_name(String card_user_name) {
        this.card_user_name = card_user_name;
    }

    public String getCard_limit() {
        return card_limit;
    }

    public void setCard_limit(String card_limit) {
        this.card_limit = card_limit;
    }

    public String getCard_bill_day() {
        return card_bill_day;
    }

    public void setCard_bill_day(String card_bill_day) {
        this.card_bill_day = card_bill_day;
    }

    public String getCard_repayment_day() {
        return card_repayment_day;
    }

    public void setCard_repayment_day(String card_repayment_day) {
        this.card_repayment_day = card_repayment_day;
    }
}
