/*
 * Receives region picker results for MerchMyDetailAddressActivity. Errors are logged and shown in
 * a hint dialog on the activity's context. A selection copies the province, city and area names
 * into the activity's fields. When province and city are both non-empty, the names are joined and
 * shown on the province-city row.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.text.TextUtils;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.region.RegionPicker.RegionCallback;

class MerchMyDetailAddressCallback
        implements RegionCallback {
    final MerchMyDetailAddressActivity activity;

    MerchMyDetailAddressCallback(MerchMyDetailAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        LogUtil2.logDebug("LePOS_Privilege", message);
        DialogUtil.showHintDialog(activity.context, message);
    }

    @Override
    public void onRegionSelected(String province, String provinceNo, String city, String cityNo, String area, String areaNo) {
        LogUtil2.logDebug("LePOS_Privilege", province
                + provinceNo + city
                + cityNo + area + areaNo);
        // The province, city and area numbers are only written to the log; the activity keeps just
        // the names.
        activity.province = province;
        activity.city = city;
        activity.area = area;
        // Province and city must both be non-empty for the row to update, but the area may be
        // empty: province P, city C and an empty area give the text PC.
        if ((!TextUtils.isEmpty(activity.province))
                && (!TextUtils.isEmpty(activity.city))) {
            activity.bindChooseItemByText(activity.provinceCityLayout, true, activity.province
                    + activity.city + activity.area);
        }


    }
}
