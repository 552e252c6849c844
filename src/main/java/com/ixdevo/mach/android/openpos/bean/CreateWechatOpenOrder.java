/*
 * Reply carrying one order_id string next to the inherited BaseBean fields.
 */
package com.ixdevo.mach.android.openpos.bean;

public class CreateWechatOpenOrder extends BaseBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
