/*
 * Reply listing H5PageInfo pages in data, next to the BaseBean fields.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class H5PageList extends BaseBean {
    private List<H5PageInfo> data;

    public List<H5PageInfo> getData() {
        return data;
    }
}
