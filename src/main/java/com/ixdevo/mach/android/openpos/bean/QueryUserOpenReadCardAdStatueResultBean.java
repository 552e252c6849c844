/*
 * Reply with an action string and its actionContent, both read-only and unparsed here.
 */
package com.ixdevo.mach.android.openpos.bean;

public class QueryUserOpenReadCardAdStatueResultBean extends BaseBean {
    private String action;
    private String actionContent;

    public String getAction() {
        return action;
    }

    public String getActionContent() {
        return actionContent;
    }
}
