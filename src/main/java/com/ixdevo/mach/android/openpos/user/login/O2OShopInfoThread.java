/*
 * Fetches the current user's O2O shop details on a background thread. It downloads the shop icon
 * into o2oDir and saves the name, mobile and address in preferences, under keys that start with
 * the user name so each account keeps its own values.
 */
package com.ixdevo.mach.android.openpos.user.login;

import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.bean.O2OShopInfo;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.HttpDownloader;

class O2OShopInfoThread extends Thread {

  private final LoginActivity activity;

  O2OShopInfoThread(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ApiResult result = activity.device.queryO2OShopInfo(
        activity.myApplication.getUserInfo().getMerchantId(),
        activity.myApplication.getUserInfo().getUserName(),
        activity.myApplication.getUserInfo().getSessionId());
    result.parseBody(O2OShopInfo.class);
    if (result.getCode() == 0) {
      String shop_name = result.getString("shop_name");

      String shop_ico_url = result.getString("shop_ico_url");
      String shop_mobile = result.getString("shop_mobile");
      String shop_address = result.getString("shop_address");
      // The icon is downloaded only when the URL is non-null and non-empty, and is saved as
      // "<user>_shop_ico.png".
      if (shop_ico_url != null && !shop_ico_url.equals("")) {
        HttpDownloader.downloadToFile(activity.o2oDir,
            activity.myApplication.getUserInfo().getUserName() + "_shop_ico.png", shop_ico_url);
      }
      // The name is written on every successful reply. A null name removes the key, because
      // SharedPreferences treats putString with null as a removal.
      activity.settingsForNormal.edit()
          .putString(activity.myApplication.getUserInfo().getUserName() + "_o2o_shop_name",
              shop_name).apply();
      // Mobile and address are written only when non-empty, so an empty reply keeps the earlier
      // value. They use commit, which writes synchronously on this background thread.
      if (!TextUtils.isEmpty(shop_mobile)) {
        activity.settingsForNormal.edit().putString(
            activity.myApplication.getUserInfo().getUserName() + "_o2o_shop_mobile", shop_mobile)
            .commit();
      }
      if (!TextUtils.isEmpty(shop_address)) {
        activity.settingsForNormal.edit().putString(
            activity.myApplication.getUserInfo().getUserName() + "_o2o_shop_address", shop_address)
            .commit();
      }
    }
  }
}
