/*
 * Holds the fields for submitting a verification code, with verify_type meant to take one of the
 * two VERIFY_TYPE constants. It also holds error-code strings for comparing against a response.
 * The getters and setters pass values through unchanged.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

public class QpayVerifyCodeBean {
    /**
     * These codes are strings, so matching them against a response code needs String.equals rather
     * than ==.
     */
    public static final String ERROR_VERIFY_CODE = "-1037";
    public static final String ERROR_CARD_BINDED = "-1045";

    public static final String VERIFY_TYPE_BIND = "0";//绑卡
    public static final String VERIFY_TYPE_QPAY = "1";//交易



    private String qpay_cmd;
    private String verify_type;
    private String verify_id;
    private String verify_code;
    private String model;

    public String getQpay_cmd() {
        return qpay_cmd;
    }

    public void setQpay_cmd(String qpay_cmd) {
        this.qpay_cmd = qpay_cmd;
    }

    public String getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    public String getVerify_id() {
        return verify_id;
    }

    public void setVerify_id(String verify_id) {
        this.verify_id = verify_id;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
