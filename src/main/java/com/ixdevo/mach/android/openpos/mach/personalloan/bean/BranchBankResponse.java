/*
 * Branch list reply: the shared BaseBean fields plus a list of BranchBankBean entries in data.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

import java.util.List;

/**
 * 某银行在某城市的支行列表。
 */
public class BranchBankResponse extends BaseBean {
    private List<BranchBankBean> data;

    public List<BranchBankBean> getData() {
        return data;
    }
}
