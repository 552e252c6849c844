package com.ixdevo.mach.android.openpos.bean;

/**
 * Reply of queryO2OAdInfo: the O2O shop's advertisement picture, its link and its version.
 */
public class O2OAdInfoBean extends BaseBean {

    private String version;
    private String pic_url_android;
    private String jump_url;

    public String getVersion() {
        return version;
    }

    public String getPic_url_android() {
        return pic_url_android;
    }

    public String getJump_url() {
        return jump_url;
    }
}
