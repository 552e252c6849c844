/*
 * Reply carrying a single query_result string on top of BaseBean, returned unparsed.
 */
package com.ixdevo.mach.android.openpos.bean;

public class QueryCardTransOrderBean extends BaseBean {
    private String query_result;

    public String getQuery_result() {
        return query_result;
    }
}
