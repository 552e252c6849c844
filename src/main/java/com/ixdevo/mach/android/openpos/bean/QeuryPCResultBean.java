/*
 * Top of a three-level tree: provinces, then their cities, then their areas.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.ArrayList;

public class QeuryPCResultBean {
    private ArrayList<QeuryPCBean> province_city;

    public ArrayList<QeuryPCBean> getProvince_city() {
        return province_city;
    }
}
