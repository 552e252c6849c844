/*
 * Reply holding a code, a message and a MerchantDataBean payload, each read through a getter only.
 */
package com.ixdevo.mach.android.openpos.bean;

public class ResponseMerchantDataBean {
    private String code;
    private MerchantDataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public MerchantDataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
