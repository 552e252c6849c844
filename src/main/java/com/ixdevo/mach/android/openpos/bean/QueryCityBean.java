/*
 * One city with its number, name and list of PureArea entries. It is Serializable, which works
 * because PureArea is too.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryCityBean implements Serializable {
    private ArrayList<PureArea> area;
    private String city_name;
    private String city_no;

    public ArrayList<PureArea> getArea() {
        return area;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCity_no() {
        return city_no;
    }
}
