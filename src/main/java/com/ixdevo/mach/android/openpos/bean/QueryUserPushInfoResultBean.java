/*
 * Reply holding a list of push message items. Unlike most replies here, it has a setter, so
 * callers can replace the list.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.ArrayList;

public class QueryUserPushInfoResultBean extends BaseBean {
    private ArrayList<QueryUserPushInfoResultItemBean> query_result;

    public ArrayList<QueryUserPushInfoResultItemBean> getQuery_result() {
        return query_result;
    }

    public void setQuery_result(ArrayList<QueryUserPushInfoResultItemBean> query_result) {
        this.query_result = query_result;
    }
}
