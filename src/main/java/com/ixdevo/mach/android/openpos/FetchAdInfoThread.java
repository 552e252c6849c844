/*
 * Background thread that fetches the O2O advertisement for the current user and caches it locally.
 * Results are stored per user through keys prefixed with the uuid.
 */
package com.ixdevo.mach.android.openpos;

import com.ixdevo.mach.android.openpos.bean.O2OAdInfoBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.HttpDownloader;

class FetchAdInfoThread extends Thread {

    final CallFromAppO2OPushInfo pushInfo;

    FetchAdInfoThread(CallFromAppO2OPushInfo pushInfo){
        this.pushInfo = pushInfo;
    }

    @Override
    public void run() {
        ApiResult result = pushInfo.device.queryO2OAdInfo(pushInfo.myApplication.getUserInfo().getMatchId(), pushInfo.myApplication.getUserInfo().getUuid(), pushInfo.myApplication.getUserInfo().getSessionId());
        result.parseBody(O2OAdInfoBean.class);
        if (result.getCode() == 0) {
            //图片url，图片版本号，图片点击跳转url
            int cur_version = pushInfo.settingsForNormal.getInt(pushInfo.myApplication.getUserInfo().getUuid() + "_o2o_ad_info_version", 0);
            // Integer.parseInt throws NumberFormatException on a missing or non-numeric version,
            // which ends the thread before anything is saved.
            int version = Integer.parseInt(result.getString("version"));
            String pic_url = result.getString("pic_url_android");
            String jump_url = result.getString("jump_url");

            // Only a strictly newer version with a non-empty picture URL is applied. The stored
            // version defaults to 0, so any version of 1 or more counts on first run. Example:
            // stored 3 and server 4 downloads the picture to uuid_ad.png and saves the jump URL,
            // version 4 and the show flag. Stored 4 and server 4 changes nothing.
            if (version > cur_version && null != pic_url && !pic_url.equals("")) {
                HttpDownloader.downloadToFile(pushInfo.o2oDirPath, pushInfo.myApplication.getUserInfo().getUuid() + "_ad.png", pic_url);
                pushInfo.settingsForNormal.edit().putString(pushInfo.myApplication.getUserInfo().getUuid() + "_o2o_ad_jump_url",jump_url).commit();
                pushInfo.settingsForNormal.edit().putInt(pushInfo.myApplication.getUserInfo().getUuid() + "_o2o_ad_info_version", version).commit();
                pushInfo.settingsForNormal.edit().putBoolean(pushInfo.myApplication.getUserInfo().getUuid() + "_need_show_o2o_ad", true).commit();
            }
        }
    }
}
