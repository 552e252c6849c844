/*
 * Holds an O2O order receipt: shop, order id and time, goods, total, buyer contact details and a
 * remark. Each field is an unparsed string with a getter only. total_amount and order_time are not
 * converted, so callers get them in whatever format the reply used. Any field missing from the
 * reply stays null.
 */
package com.ixdevo.mach.android.openpos.bean;

/**
 * 待打印的 O2O 订单小票信息（queryO2OPrintOrderInfo）。
 */
public class O2OPrintOrderInfo extends BaseBean {
    private String shop_name;
    private String order_id;
    private String order_time;
    /**
     * A single string rather than a list, so any splitting into lines is up to the caller.
     */
    private String goods_info;
    private String total_amount;
    private String buyer_name;
    private String buyer_phone;
    private String buyer_address;
    private String remark;

    public String getShop_name() {
        return shop_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getGoods_info() {
        return goods_info;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getBuyer_phone() {
        return buyer_phone;
    }

    public String getBuyer_address() {
        return buyer_address;
    }

    public String getRemark() {
        return remark;
    }
}
