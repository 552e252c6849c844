package com.ixdevo.mach.android.openpos.bean;

/**
 * Reply of merchantBaseInfo: the merchant's base data in D (the same fields the modify request
 * sends).
 */
public class OACMDMerchantBaseInfo extends OACMDBaseBean {

    private OADMerchantBaseInfo D;

    public OADMerchantBaseInfo getD() {
        return D;
    }
}
