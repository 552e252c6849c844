/*
 * Read-only reply for one card transfer order: the amount, a delivery description and a delivery
 * time, all kept as strings.
 */
package com.ixdevo.mach.android.openpos.bean;

/**
 * 一笔信用卡还款/转账订单的查询结果（querySpecificCardTransBankOrderInfo）。
 */
public class CardTranOrderItem extends BaseBean {
    private String amount;
    private String delivery_desc;
    private String delivery_time;

    public String getAmount() {
        return amount;
    }

    public String getDelivery_desc() {
        return delivery_desc;
    }

    public String getDelivery_time() {
        return delivery_time;
    }
}
