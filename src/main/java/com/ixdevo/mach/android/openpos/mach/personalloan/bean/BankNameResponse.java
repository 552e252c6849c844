/*
 * Bank-name lookup reply: the shared BaseBean reply fields plus one BankNameBean in data.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

public class BankNameResponse extends BaseBean {
    private BankNameBean data;

    public BankNameBean getData() {
        return data;
    }
}
