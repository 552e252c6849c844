/*
 * Pairs a province number with its name, both fixed by the constructor. toString returns only the
 * name, so passing a null name makes toString return null.
 */
package com.ixdevo.mach.android.openpos.bean;

/**
 * 地区选择器中的一项（省）：编号与名称。
 */
public class PureProvince {
    private String province_no;
    private String province_name;

    public PureProvince(String province_no, String province_name) {
        this.province_no = province_no;
        this.province_name = province_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getProvince_no() {
        return province_no;
    }

    @Override
    public String toString() {
        return province_name;
    }
}
