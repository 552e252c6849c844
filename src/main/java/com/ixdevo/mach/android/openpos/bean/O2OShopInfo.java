/*
 * Exposes the shop reply's name, icon URL, phone and address read-only. With no setters, absent
 * fields stay null, and shop_ico_url is only an address string, not image data.
 */
package com.ixdevo.mach.android.openpos.bean;

/**
 * Reply of queryO2OShopInfo: the merchant's O2O shop.
 */
public class O2OShopInfo extends BaseBean {

    private String shop_name;
    private String shop_ico_url;
    private String shop_mobile;
    private String shop_address;

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_ico_url() {
        return shop_ico_url;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public String getShop_address() {
        return shop_address;
    }
}
