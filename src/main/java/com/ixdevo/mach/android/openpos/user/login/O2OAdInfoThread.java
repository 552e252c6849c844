/*
 * Checks for a newer O2O advertisement for the current user on a background thread. When the
 * server's version is higher than the stored one, it downloads the picture into o2oDir and records
 * the jump URL, the new version and a flag to show the ad. Every key starts with the user name, so
 * each account keeps its own ad state.
 */
package com.ixdevo.mach.android.openpos.user.login;

import com.ixdevo.mach.android.openpos.bean.O2OAdInfoBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.HttpDownloader;

class O2OAdInfoThread extends Thread {

  private final LoginActivity activity;

  O2OAdInfoThread(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ApiResult result = activity.device.queryO2OAdInfo(
        activity.myApplication.getUserInfo().getMerchantId(),
        activity.myApplication.getUserInfo().getUserName(),
        activity.myApplication.getUserInfo().getSessionId());
    result.parseBody(O2OAdInfoBean.class);
    if (result.getCode() == 0) {
      int o2oAdVersion = activity.settingsForNormal.getInt(
          activity.myApplication.getUserInfo().getUserName() + "_o2o_ad_info_version", 0);
      // A missing or non-numeric version makes parseInt throw, which ends the thread before
      // anything is stored.
      int version = Integer.parseInt(result.getString("version"));
      String pic_url = result.getString("pic_url_android");
      String jump_url = result.getString("jump_url");
      // Example: stored version 3 with server version 3 returns early. Server version 4 with a
      // picture URL downloads "<user>_ad.png" and stores version 4; an empty picture URL stores
      // nothing.
      if (version <= o2oAdVersion || pic_url == null || pic_url.equals("")) {
        return;
      }
      HttpDownloader.downloadToFile(activity.o2oDir,
          activity.myApplication.getUserInfo().getUserName() + "_ad.png", pic_url);
      activity.settingsForNormal.edit()
          .putString(activity.myApplication.getUserInfo().getUserName() + "_o2o_ad_jump_url",
              jump_url).apply();
      activity.settingsForNormal.edit()
          .putInt(activity.myApplication.getUserInfo().getUserName() + "_o2o_ad_info_version",
              version).apply();
      // This flag is set last, after the picture, URL and version have been written.
      activity.settingsForNormal.edit()
          .putBoolean(activity.myApplication.getUserInfo().getUserName() + "_need_show_o2o_ad",
              true).apply();
    }
  }
}
