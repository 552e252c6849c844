/*
 * Holds the fields of a request keyed by bind_id and prints them as JSON through Gson in toString.
 * auth_mode and auth_center_cmd can be set but not read here, yet still appear in the JSON because
 * Gson reads fields directly. Null fields are left out by default.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

import com.google.gson.Gson;

public class ReqUnBindQpayBankCardBean {
    private String qpay_cmd;
    private String bind_id;
    private String auth_mode;

    public String getQpay_cmd() {
        return qpay_cmd;
    }

    public void setQpay_cmd(String qpay_cmd) {
        this.qpay_cmd = qpay_cmd;
    }

    public String getBind_id() {
        return bind_id;
    }

    public void setBind_id(String bind_id) {
        this.bind_id = bind_id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAuth_center_cmd(String auth_center_cmd) {
        this.auth_center_cmd = auth_center_cmd;
    }

    private String model;
    private String auth_center_cmd;

    public void setAuth_mode(String auth_mode) {
        this.auth_mode = auth_mode;
    }
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
