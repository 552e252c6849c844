/*
 * Mutable parameter set of an incoming call: the purpose and screen display mode, client order id
 * and content, machine and partner ids, pay amount and pay type, a callback URL, a login name and
 * password, and a token with its signature and timestamp. Every field has a setter, and ten of
 * them also have getters; call_for, openpos_callback_url, pay_type and screen_show_type are set
 * only. Nothing here checks that the token, signature and timestamp belong together, so any such
 * check happens outside this class.
 */
package com.ixdevo.mach.android.openpos.bean;

public class CallFromAppBean {
    private String call_for;
    private String client_content;
    private String client_order_id;
    private String mach_id;
    /**
     * Stored exactly as given; this class does not parse or validate the URL.
     */
    private String openpos_callback_url;
    private String partner_id;
    /**
     * Kept as a String, so any numeric parsing and unit handling are left to the callers.
     */
    private String pay_amount;
    private String pay_type;
    private String screen_show_type;
    /**
     * Plain text, so its unit and format are whatever the caller of the setter chose.
     */
    private String timestamp;
    private String token;
    /**
     * Stored beside the token; this bean does not compute or verify the signature.
     */
    private String token_sign;
    private String user_name;
    private String user_pwd;

    public void setCall_for(String call_for) {
        this.call_for = call_for;
    }

    public void setClient_content(String client_content) {
        this.client_content = client_content;
    }

    public void setClient_order_id(String client_order_id) {
        this.client_order_id = client_order_id;
    }

    public void setMach_id(String mach_id) {
        this.mach_id = mach_id;
    }

    public void setOpenpos_callback_url(String openpos_callback_url) {
        this.openpos_callback_url = openpos_callback_url;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setScreen_show_type(String screen_show_type) {
        this.screen_show_type = screen_show_type;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setToken_sign(String token_sign) {
        this.token_sign = token_sign;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_pwd(String user_pwd) {
        this.user_pwd = user_pwd;
    }

    public String getClient_content() {
        return client_content;
    }

    public String getClient_order_id() {
        return client_order_id;
    }

    public String getMach_id() {
        return mach_id;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getToken_sign() {
        return token_sign;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_pwd() {
        return user_pwd;
    }
}
