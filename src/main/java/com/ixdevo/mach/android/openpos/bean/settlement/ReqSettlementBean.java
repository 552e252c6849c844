/*
 * Settlement query body, turned into JSON by Gson from its three fields.
 */
package com.ixdevo.mach.android.openpos.bean.settlement;

import com.google.gson.Gson;

/**
 * 结算查询请求。只给商户号时查当日立即到账（T0）结算，给出起止时间时查该时段的结算。
 */
public class ReqSettlementBean {
    private String merchant_id;
    private String start_time;
    private String end_time;

    public ReqSettlementBean(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public ReqSettlementBean(String merchant_id, String start_time, String end_time) {
        this.merchant_id = merchant_id;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    /**
     * Gson leaves out null fields by default, so the one-argument form yields JSON with
     * merchant_id alone.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
