/*
 * One province in the province/city reply: its number, its name and a list of QueryCityBean
 * cities, each of which nests its own PureArea list.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.ArrayList;

public class QeuryPCBean {
    private ArrayList<QueryCityBean> city;
    private String province_name;
    private String province_no;

    public ArrayList<QueryCityBean> getCity() {
        return city;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getProvince_no() {
        return province_no;
    }
}
