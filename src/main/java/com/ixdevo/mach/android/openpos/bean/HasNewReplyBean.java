/*
 * A response bean that adds a reply count, kept as a string, to the base error fields.
 */
package com.ixdevo.mach.android.openpos.bean;

public class HasNewReplyBean extends BaseBean {

    /**
     * count : 3
     */

    String count;
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
