/*
 * Immutable pair of area number and name, set once by the constructor. toString returns only the
 * name, so a list adapter that calls toString shows the name, not the number.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/**
 * 地区选择器中的一项（区县）：编号与名称。
 */
public class PureArea implements Serializable {
    private String area_no;
    private String area_name;

    /**
     * Must stay Serializable because QueryCityBean, which is Serializable, holds a list of these
     * areas.
     */
    public PureArea(String area_no, String area_name) {
        this.area_no = area_no;
        this.area_name = area_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getArea_no() {
        return area_no;
    }

    @Override
    public String toString() {
        return area_name;
    }
}
