/*
 * One LED advertisement: source, id, status and text, each readable and writable. An item can
 * therefore be built locally as well as received in LedAdInfoBean's query_result list. Status and
 * source stay plain strings and are not interpreted here.
 */
package com.ixdevo.mach.android.openpos.bean;

public class LedAdInfoItem {
    private String ad_from;
    private String ad_id;
    private String ad_status;
    private String ad_text;

    public void setAd_from(String ad_from) {
        this.ad_from = ad_from;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public void setAd_text(String ad_text) {
        this.ad_text = ad_text;
    }

    public String getAd_from() {
        return ad_from;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_status() {
        return ad_status;
    }

    public String getAd_text() {
        return ad_text;
    }
}
