/*
 * An H5 page choice with an id and a title, plus a public isChecked flag that starts as false.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

public class IbeaconH5Page implements Serializable {
    private String pageId;
    private String title;
    public boolean isChecked;

    public String getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }
}
