/*
 * Reply listing MachSettmentItemBean periods in query_result, next to the BaseBean fields.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class MachSettmentListBean extends BaseBean {
    private List<MachSettmentItemBean> query_result;

    public List<MachSettmentItemBean> getQuery_result() {
        return query_result;
    }
}
