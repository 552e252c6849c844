/*
 * Reply holding a code, a message and a MerchantDataAndLimitBean payload. It extends BaseBean but
 * declares its own code and msg, which these getters return.
 */
package com.ixdevo.mach.android.openpos.bean;

public class ResponseMerchantDataLimitBean extends BaseBean {
    private String code;
    private MerchantDataAndLimitBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public MerchantDataAndLimitBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
