/*
 * Reply whose msg_count arrives as text; nothing here parses it into a number.
 */
package com.ixdevo.mach.android.openpos.bean;

public class QueryTuituiMsgCountResultBean extends BaseBean {
    private String msg_count;

    public String getMsg_count() {
        return msg_count;
    }
}
