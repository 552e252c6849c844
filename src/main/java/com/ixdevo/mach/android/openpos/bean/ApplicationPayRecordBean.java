/*
 * Holds two lists of payment record items, orders and pay_records, next to the inherited BaseBean
 * reply fields; both lists are read-only here.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class ApplicationPayRecordBean extends BaseBean {
    private List<ApplicationPayRecordItemBean> orders;
    private List<ApplicationPayRecordItemBean> pay_records;

    public List<ApplicationPayRecordItemBean> getOrders() {
        return orders;
    }

    public List<ApplicationPayRecordItemBean> getPay_records() {
        return pay_records;
    }
}
