package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A bank province with its code and the cities under it.
 */
public class BankProvinceCityBean implements Serializable {
    private String bank_area;
    private String bank_area_code;
    /**
     * Every element must be Serializable, as BankCityBean is, or serializing the province fails.
     */
    private ArrayList<BankCityBean> city_list;

    public String getBank_area() {
        return bank_area;
    }

    public String getBank_area_code() {
        return bank_area_code;
    }

    public ArrayList<BankCityBean> getCity_list() {
        return city_list;
    }
}
