/*
 * Carries a paying count and its flag as strings with getters only, so both stay null unless they
 * are set reflectively.
 */
package com.ixdevo.mach.android.openpos.bean;

public class O2OOrderNumberInfo extends BaseBean {
    private String deal_merchant_paying_num;
    private String deal_merchant_paying_num_flag;

    public String getDeal_merchant_paying_num() {
        return deal_merchant_paying_num;
    }

    public String getDeal_merchant_paying_num_flag() {
        return deal_merchant_paying_num_flag;
    }
}
