package com.ixdevo.mach.android.openpos.bean;

public class QueryCardTransBankListBean extends BaseBean {
    private String ver;
    /** the banks (bn name, bv code), which the save thread stores */
    private java.util.List<java.util.Map<String, String>> bank_list;

    public String getVer() {
        return ver;
    }
}
