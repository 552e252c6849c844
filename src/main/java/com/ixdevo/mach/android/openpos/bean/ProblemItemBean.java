/*
 * One item with a title, content, a type and its typename, and a hot field, all strings with
 * getters only. It is Serializable, so it can be written in Java serialized form.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

public class ProblemItemBean implements Serializable {
    private String hot;
    private String type;
    private String content;
    private String title;
    private String typename;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getTypename() {
        return typename;
    }

    public String getType() {
        return type;
    }

    public String getHot() {
        return hot;
    }
}
