/*
 * Reply carrying a merchant id and a pay order id, both read-only strings, next to the BaseBean
 * fields.
 */
package com.ixdevo.mach.android.openpos.bean;

public class LeshuaCreateLeposOrderResultBean extends BaseBean {
    private String merchant_id;
    private String payorder_id;

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getPayorder_id() {
        return payorder_id;
    }
}
