/*
 * Holds one house entry of a loan application, made of location strings and an int id. It has
 * setters only, so none of its values can be read back through a method.
 */
package com.ixdevo.mach.android.openpos.bean;

public class QuickenLoansHouseInfosBean {
    private String address;
    private String area;
    private String city;
    private int id;
    private String province;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
