package com.ixdevo.mach.android.openpos.bean;

import java.util.Map;

/**
 * Reply of queryWeekdayDefine: for each date (yyyy-MM-dd) of the range asked, whether it is a
 * working day or a holiday.
 */
public class ResHolidayWeekDayBean extends BaseBean {

    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
