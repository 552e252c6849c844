/*
 * A bank city as a display name with its code; Serializable, which BankProvinceCityBean needs for
 * its city_list to serialize.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

public class BankCityBean implements Serializable {
    private String bank_city;
    private String bank_city_code;

    public String getBank_city() {
        return bank_city;
    }

    public String getBank_city_code() {
        return bank_city_code;
    }
}
