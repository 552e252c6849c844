/*
 * Request for one order's quick-pay status: model, order_id and qpay_cmd are only set here and
 * never read back.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

public class ReqQpayOrderStatusBean {
    private String model;
    private String order_id;
    private String qpay_cmd;

    public void setModel(String model) {
        this.model = model;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setQpay_cmd(String qpay_cmd) {
        this.qpay_cmd = qpay_cmd;
    }
}
