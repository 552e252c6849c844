/*
 * Reply that adds a pay_order_id to BaseBean's fields. The id can be read but not set through a
 * method.
 */
package com.ixdevo.mach.android.openpos.bean.pay;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

public class GetOrderIdBean extends BaseBean {
    private String pay_order_id;

    public String getPay_order_id() {
        return pay_order_id;
    }
}
