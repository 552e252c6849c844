/*
 * Reply of a transaction query: BaseBean's common fields plus the TransactionItemBean records in
 * query_result.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class TransactionOrderBean extends BaseBean {
    private List<TransactionItemBean> query_result;

    /**
     * Returns the stored list itself. It is null if the reply carried no query_result.
     */
    public List<TransactionItemBean> getQuery_result() {
        return query_result;
    }
}
