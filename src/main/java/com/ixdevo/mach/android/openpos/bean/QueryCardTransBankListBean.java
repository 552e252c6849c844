package com.ixdevo.mach.android.openpos.bean;

public class QueryCardTransBankListBean extends BaseBean {
    private String ver;

    public String getVer() {
        return ver;
    }
}
