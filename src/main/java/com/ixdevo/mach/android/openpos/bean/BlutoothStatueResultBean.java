package com.ixdevo.mach.android.openpos.bean;

import java.util.ArrayList;

/**
 * Query reply listing BlutoothStatueBean entries in query_result, next to the inherited BaseBean
 * fields.
 */
public class BlutoothStatueResultBean extends BaseBean {
    private ArrayList<BlutoothStatueBean> query_result;

    public ArrayList<BlutoothStatueBean> getQuery_result() {
        return query_result;
    }
}
