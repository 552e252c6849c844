/*
 * One push message holding action, body, creation time and title as plain strings. Each field has
 * a getter and a setter, so items can be built in code as well as read from a reply. create_time
 * stays as text, with no parsing or time zone handling here.
 */
package com.ixdevo.mach.android.openpos.bean;

public class QueryUserPushInfoResultItemBean {
    private String action;
    private String body;
    private String create_time;
    private String title;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
