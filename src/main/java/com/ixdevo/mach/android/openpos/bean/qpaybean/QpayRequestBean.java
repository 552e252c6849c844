/*
 * Carries the parameters of a quick-pay request, all as strings, and renders itself as JSON in
 * toString. client_type, auth_mode, support_trade_mode, active_flag, jump_flag and
 * bonus_points_flag have only setters. They still reach the JSON because Gson reads fields
 * directly, not through getters. With the default Gson settings, a field left null is omitted from
 * the JSON rather than written as null. The class is Serializable, so an instance can be passed
 * whole wherever Java serialization is used.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

import com.google.gson.Gson;

import java.io.Serializable;

public class QpayRequestBean implements Serializable {
    /**
     * Field names double as JSON keys in the toString output, so renaming a field changes the key
     * that is produced.
     */
    private String qpay_cmd;
    private String order_id;
    /**
     * amount, longitude and latitude are plain text; the class does no formatting, unit conversion
     * or range checks on them.
     */
    private String amount;
    private String longitude;
    private String latitude;
    private String good_name;
    private String t0_flag;
    private String bind_id;
    private String card_id;
    private String model;

    private String active_flag;
    private String card_type;//卡类型；0-未知，1-借记卡，2-信用卡，3-境外卡，4-存折
    private String client_type;
    private String auth_mode;
    private String support_trade_mode;
    private String voucher_id;
    private String first_bind_voucher_id;
    private String jump_flag;
    private String quick_pay_type;
    /**
     * jump_flag and bonus_points_flag can be set but not read back through this class; their
     * values surface only in the JSON.
     */
    public void setJump_flag(String jump_flag) {
        this.jump_flag = jump_flag;
    }

    private String bonus_points_flag;

    public void setBonus_points_flag(String bonus_points_flag) {
        this.bonus_points_flag = bonus_points_flag;
    }

    public String getQpay_cmd() {
        return qpay_cmd;
    }

    public void setQpay_cmd(String qpay_cmd) {
        this.qpay_cmd = qpay_cmd;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getT0_flag() {
        return t0_flag;
    }

    public void setT0_flag(String t0_flag) {
        this.t0_flag = t0_flag;
    }

    public String getBind_id() {
        return bind_id;
    }

    public void setBind_id(String bind_id) {
        this.bind_id = bind_id;
    }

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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    public void setVoucher_id(String voucher_id) {
        this.voucher_id = voucher_id;
    }

    public String getFirst_bind_voucher_id() {
        return first_bind_voucher_id;
    }

    public void setFirst_bind_voucher_id(String first_bind_voucher_id) {
        this.first_bind_voucher_id = first_bind_voucher_id;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public void setAuth_mode(String auth_mode) {
        this.auth_mode = auth_mode;
    }

    public void setSupport_trade_mode(String support_trade_mode) {
        this.support_trade_mode = support_trade_mode;
    }

    public void setActive_flag(String active_flag) {
        this.active_flag = active_flag;
    }

    public String getQuick_pay_type() {
        return quick_pay_type;
    }

    public void setQuick_pay_type(String quick_pay_type) {
        this.quick_pay_type = quick_pay_type;
    }

    /**
     * Creates a new Gson on every call and serializes each field that is not null, so the output
     * has one key per set field.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
