/*
 * Holds a city number and name fixed at construction, and toString yields the name alone. Unlike
 * PureArea, it is not Serializable.
 */
package com.ixdevo.mach.android.openpos.bean;

/**
 * 地区选择器中的一项（市）：编号与名称。
 */
public class PureCity {
    private String city_no;
    private String city_name;

    public PureCity(String city_no, String city_name) {
        this.city_no = city_no;
        this.city_name = city_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCity_no() {
        return city_no;
    }

    @Override
    public String toString() {
        return city_name;
    }
}
