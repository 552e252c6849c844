/*
 * Profile reply holding an address, city and province, a name, mobile and price, an introduction,
 * two class strings and the linked iBeacons. Most fields also have setters, so a loaded profile
 * can be changed in place; introduce and ibeacons have only getters. Nothing is validated or
 * converted here.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class LeshuaXiaoiBean extends BaseBean {
    private String addr;
    /**
     * blackClass and goldClass are opaque strings; nothing in this class compares, ranks or parses
     * them.
     */
    private String blackClass;
    private String city;
    private String goldClass;
    private List<IbeaconBean> ibeacons;
    private String introduce;
    private String mobile;
    private String name;
    /**
     * Kept as a String; no parsing or currency rule is applied here, so callers must convert it
     * before doing any arithmetic.
     */
    private String price;
    private String province;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getBlackClass() {
        return blackClass;
    }

    public void setBlackClass(String blackClass) {
        this.blackClass = blackClass;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGoldClass() {
        return goldClass;
    }

    public void setGoldClass(String goldClass) {
        this.goldClass = goldClass;
    }

    public List<IbeaconBean> getIbeacons() {
        return ibeacons;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
