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
    public void onError(String paramString) {
        LogUtil2.logDebug("LePOS_Privilege", paramString);
        DialogUtil.showHintDialog(activity.context, paramString);
    }

    @Override
    public void onRegionSelected(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6) {
        LogUtil2.logDebug("LePOS_Privilege", paramString1
                + paramString2 + paramString3
                + paramString4 + paramString5 + paramString6);
        activity.province = paramString1;
        activity.city = paramString3;
        activity.area = paramString5;
        // The chosen text is shown only when province and city are both non-empty. Area is
        // appended without any check.
        if ((!TextUtils.isEmpty(activity.province))
                && (!TextUtils.isEmpty(activity.city))) {
            activity.bindChooseItemByText(activity.provinceCityLayout, true, activity.province
                    + activity.city + activity.area);
        }


    }
}
