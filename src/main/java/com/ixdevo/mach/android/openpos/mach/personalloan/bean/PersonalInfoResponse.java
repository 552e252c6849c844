/*
 * Personal info reply that reuses LoanStatusContentBean.BaseInfo as its payload, so the phone is
 * read through getData().getPhone().
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

/**
 * 用户个人信息。
 */
public class PersonalInfoResponse extends BaseBean {
    private LoanStatusContentBean.BaseInfo data;

    public LoanStatusContentBean.BaseInfo getData() {
        return data;
    }
}
