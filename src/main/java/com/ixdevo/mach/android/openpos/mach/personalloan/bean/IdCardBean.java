/*
 * Mutable holder for three path strings and a username, each with a plain getter and setter and no
 * checks, so any value is kept exactly as given, null included.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

public class IdCardBean {
    private String backPath;
    private String handPath;
    private String headPath;
    private String username;

    public String getBackPath() {
        return backPath;
    }

    public void setBackPath(String backPath) {
        this.backPath = backPath;
    }

    public String getHandPath() {
        return handPath;
    }

    public void setHandPath(String handPath) {
        this.handPath = handPath;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
