/*
 * Wraps the supported-bank list reply: BaseBean supplies the shared reply fields and data carries
 * the SupportBankBean entries.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

import java.util.List;

/**
 * 个人贷款支持的银行列表。
 */
public class BankListResponse extends BaseBean {
    private List<SupportBankBean> data;

    public List<SupportBankBean> getData() {
        return data;
    }
}
