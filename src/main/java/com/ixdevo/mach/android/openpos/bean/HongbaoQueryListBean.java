/*
 * Reply listing HongbaoBean envelopes in data, next to the BaseBean fields.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class HongbaoQueryListBean extends BaseBean {
    private List<HongbaoBean> data;

    public List<HongbaoBean> getData() {
        return data;
    }
}
