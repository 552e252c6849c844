/*
 * Background thread that fetches the current user's O2O shop name and icon. It saves the name to
 * preferences and the icon to the O2O directory, both keyed by uuid.
 */
package com.ixdevo.mach.android.openpos;

import com.ixdevo.mach.android.openpos.bean.O2OShopInfo;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.HttpDownloader;

class FetchShopInfoThread extends Thread {

    final CallFromAppO2OPushInfo pushInfo;

    FetchShopInfoThread(CallFromAppO2OPushInfo pushInfo){
        this.pushInfo = pushInfo;
    }

    @Override
    public void run() {
        ApiResult result = pushInfo.device.queryO2OShopInfo(pushInfo.myApplication.getUserInfo().getMatchId(), pushInfo.myApplication.getUserInfo().getUuid(), pushInfo.myApplication.getUserInfo().getSessionId());
        result.parseBody(O2OShopInfo.class);
        if (result.getCode() == 0) {
            //商铺名
            String shopName = result.getString("shop_name");
            //商铺Icon url
            String shopIcoUrl = result.getString("shop_ico_url");

            // The icon is downloaded only for a non-empty URL. The shop name below is saved
            // whenever the code is 0, even when it is null.
            if (null != shopIcoUrl && !shopIcoUrl.equals("")) {
                HttpDownloader.downloadToFile(pushInfo.o2oDirPath, pushInfo.myApplication.getUserInfo().getUuid() + "_shop_ico.png", shopIcoUrl);
            }
            //保存商铺名
            pushInfo.settingsForNormal.edit().putString(pushInfo.myApplication.getUserInfo().getUuid() + "_o2o_shop_name",shopName).commit();
        }
    }
}
