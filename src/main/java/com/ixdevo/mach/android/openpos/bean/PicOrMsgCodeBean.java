package com.ixdevo.mach.android.openpos.bean;

/** A captcha picture (Base64) or an SMS code request's reply. */
public class PicOrMsgCodeBean extends BaseBean {
    private String pic_code;

    public String getPic_code() {
        return pic_code;
    }
}
