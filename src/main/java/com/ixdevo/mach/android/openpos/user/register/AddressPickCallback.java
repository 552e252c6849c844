/*
 * Receives the result of a region picker for the registration name-and-address screen. An error
 * opens an error dialog; a selection is copied into the activity's six region fields and shown in
 * its province-city field.
 */
package com.ixdevo.mach.android.openpos.user.register;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.region.RegionPicker.RegionCallback;

class AddressPickCallback implements RegionCallback {

    final RegisterNameAddressActivity activity;

    AddressPickCallback(RegisterNameAddressActivity reg) {
        this.activity = reg;
    }

    @Override
    public void onError(String error) {
        DialogUtil.showErrorDialog(activity.context, error);
    }

    @Override
    public void onRegionSelected(String province, String provinceNo, String city,
                                 String cityNo, String county, String countyNo) {
        activity.province = province;
        activity.provinceNo = provinceNo;
        activity.city = city;
        activity.cityNo = cityNo;
        activity.areaName = county;
        activity.areaNo = countyNo;
        // The parts are joined with no separator, so province A, city B and county C display as
        // ABC.
        activity.provinceCityEdit.setText(activity.province + activity.city + activity.areaName);
    }
}
