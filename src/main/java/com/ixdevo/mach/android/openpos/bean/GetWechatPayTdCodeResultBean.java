package com.ixdevo.mach.android.openpos.bean;

/** The QR code (td_code) a WeChat / Alipay collection shows. */
public class GetWechatPayTdCodeResultBean extends BaseBean {
    private String td_code;

    public String getTd_code() {
        return td_code;
    }
}
