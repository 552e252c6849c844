/*
 * Push message payload made of a title, contant text, and the f_id, f_jump_type and f_app_address
 * values. All are Strings with getters only. The field is spelled contant, and getContant keeps
 * that spelling.
 */
package com.ixdevo.mach.android.openpos.bean.push;

public class PushNotificationBean {
    private String contant;
    private String f_app_address;
    private String f_id;
    private String f_jump_type;
    private String title;

    public String getContant() {
        return contant;
    }

    public String getF_app_address() {
        return f_app_address;
    }

    public String getF_id() {
        return f_id;
    }

    public String getF_jump_type() {
        return f_jump_type;
    }

    public String getTitle() {
        return title;
    }
}
