/*
 * Read-only view of one application payment record. It adds goods, product, application and
 * deduct-order identifiers to the order fields it inherits.
 */
package com.ixdevo.mach.android.openpos.bean;

/**
 * 一条应用（充值、转账等）支付记录。amount、create_time、lepos_order_id 在 BaseOrderBean 中。
 */
public class ApplicationPayRecordItemBean extends BaseOrderBean {
    private String goods_detail;
    private String application_user_id;
    private String application_id;
    private String deduct_order_id;
    private String goods_name;
    private String product_args;
    private String product_desc;
    private String product_id;

    /**
     * Returns the inherited amount field directly, so there is no second copy that could drift
     * from BaseOrderBean's value; getCreate_time below works the same way.
     */
    public String getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDeduct_order_id() {
        return deduct_order_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getProduct_args() {
        return product_args;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getApplication_id() {
        return application_id;
    }

    public String getApplication_user_id() {
        return application_user_id;
    }

    public String getGoods_detail() {
        return goods_detail;
    }
}
