/*
 * Fetches the O2O ad description on a background thread. When the server version is newer than the
 * one stored for this user, it downloads the ad image into LoginManager's o2o directory. It then
 * records the jump URL, the new version and a show flag in prefs. Every key is prefixed with the
 * user id, so each user keeps a separate version.
 */
package com.ixdevo.mach.android.openpos.user.login2;

import com.ixdevo.mach.android.openpos.bean.O2OAdInfoBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.HttpDownloader;

class O2OAdThread extends Thread {

    final LoginManager owner;

    O2OAdThread(LoginManager owner) {
        this.owner = owner;
    }

    /**
     * 拉取 O2O 广告信息, 对比版本号后下载广告图片。
     */
    @Override
    public void run() {
        ApiResult result = owner.device.queryO2OAdInfo(owner.app.getUserInfo().getMerchantId(),
                owner.app.getUserInfo().getUserId(), owner.app.getUserInfo().getSessionId());
        result.parseBody(O2OAdInfoBean.class);

        if (result.getCode() == 0) {
            int prevVersion = owner.prefs.getInt(owner.app.getUserInfo().getUserId()
                    + "_o2o_ad_info_version", 0);
            // Example: a stored version of 3 and a server version of "5" with a non-empty image
            // URL trigger the download and store 5. A server version of "3", or an empty URL,
            // changes nothing. A missing stored version reads as 0.
            int currentVersion = Integer.parseInt(result.getString("version"));
            String adImageUrl = result.getString("pic_url_android");
            String adJumpUrl = result.getString("jump_url");

            if (currentVersion > prevVersion && adImageUrl != null
                    && !adImageUrl.equals("")) {
                HttpDownloader.downloadToFile(owner.o2oDirectory,
                        owner.app.getUserInfo().getUserId() + "_ad.png", adImageUrl);
                // Prefs are updated only after downloadToFile returns. This class only ever sets
                // the show flag to true.
                owner.prefs.edit()
                        .putString(owner.app.getUserInfo().getUserId() + "_o2o_ad_jump_url",
                                adJumpUrl).apply();
                owner.prefs.edit()
                        .putInt(owner.app.getUserInfo().getUserId() + "_o2o_ad_info_version",
                                currentVersion).apply();
                owner.prefs.edit()
                        .putBoolean(owner.app.getUserInfo().getUserId() + "_need_show_o2o_ad", true)
                        .apply();
            }
        }
    }
}
