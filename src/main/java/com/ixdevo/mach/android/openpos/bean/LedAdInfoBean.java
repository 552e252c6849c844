package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

/**
 * Reply of queryLedData (and of adding an LED advertisement): the LED terminal's advertisements.
 */
public class LedAdInfoBean extends BaseBean {

    private List<LedAdInfoItem> query_result;
    /** version of the bottom-row text on the platform (compared with the terminal's) */
    private String down_row_version;

    public List<LedAdInfoItem> getQuery_result() {
        return query_result;
    }

    public String getDown_row_version() {
        return down_row_version;
    }
}
