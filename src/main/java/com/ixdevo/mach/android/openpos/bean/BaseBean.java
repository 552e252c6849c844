/*
 * Serves as the common base for response beans that carry an error code, message and tip, where a
 * code of "0" or "00" means success. createData turns a fresh success instance into JSON with
 * Gson.
 */
package com.ixdevo.mach.android.openpos.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public static final String OK = "0";

    /**
     * Defaults to OK, so a deserialized response that leaves error_code unset reads as successful.
     */
    public String error_code = OK;
    public String error_msg = "";
    public String error_tip = "";

    public BaseBean() {
    }

    public BaseBean(String error_code, String error_msg) {
        super();
        this.error_code = error_code;
        this.error_msg = error_msg;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }


    public String getError_tip() {
        return error_tip;
    }

    public void setError_tip(String error_tip) {
        this.error_tip = error_tip;
    }

    public boolean isSucceed() {
        // Both "0" and "00" count as success; a null code gives false.
        return OK.equals(error_code) || "00".equals(error_code);
    }

    /**
     * Ignores this instance's fields and always returns the JSON of a new bean with error_code "0"
     * and an empty message and tip.
     */
    public String createData() {
        BaseBean bean = new BaseBean();
        bean.setError_code(OK);
        bean.setError_msg("");
        bean.setError_tip("");
        return new Gson().toJson(bean);
    }


}
