/*
 * Reply listing bound devices as MachBindDevieItem entries with a query_result string; the list
 * may be null when absent.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class QueryMachBindDeviceListResult extends BaseBean {
    private List<MachBindDevieItem> leshuaPOSList;
    private String query_result;

    public List<MachBindDevieItem> getLeshuaPOSList() {
        return leshuaPOSList;
    }

    public String getQuery_result() {
        return query_result;
    }
}
