/*
 * Fetches the O2O shop details on a background thread. It downloads the shop icon into
 * LoginManager's o2o directory and stores the name, phone and address in prefs under keys prefixed
 * with the user id. It runs alongside the other threads started by startBackgroundTasks and shares
 * only the prefs file and that directory with them.
 */
package com.ixdevo.mach.android.openpos.user.login2;

import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.bean.O2OShopInfo;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.HttpDownloader;

class O2OShopThread extends Thread {

    final LoginManager owner;

    O2OShopThread(LoginManager owner) {
        this.owner = owner;
    }

    /**
     * 拉取 O2O 店铺信息: 名称、图标、电话、地址。
     */
    @Override
    public void run() {
        ApiResult result = owner.device.queryO2OShopInfo(owner.app.getUserInfo().getMerchantId(),
                owner.app.getUserInfo().getUserId(), owner.app.getUserInfo().getSessionId());
        result.parseBody(O2OShopInfo.class);

        if (result.getCode() == 0) {
            String shopName = result.getString("shop_name");
            String shopIconUrl = result.getString("shop_ico_url");
            String shopMobile = result.getString("shop_mobile");
            String shopAddress = result.getString("shop_address");

            // The icon is downloaded only when the URL is non-empty, and is saved as
            // <userId>_shop_ico.png.
            if (shopIconUrl != null && !shopIconUrl.equals("")) {
                HttpDownloader.downloadToFile(owner.o2oDirectory,
                        owner.app.getUserInfo().getUserId() + "_shop_ico.png", shopIconUrl);
            }
            // The name is written on every zero-code response, even when it is empty or null.
            // Phone and address are written only when non-empty, so an earlier stored value
            // survives an empty field.
            owner.prefs.edit()
                    .putString(owner.app.getUserInfo().getUserId() + "_o2o_shop_name", shopName)
                    .apply();
            if (!TextUtils.isEmpty(shopMobile)) {
                // These two writes use commit(), which blocks this worker thread until the data is
                // written, unlike the apply() above.
                owner.prefs.edit()
                        .putString(owner.app.getUserInfo().getUserId() + "_o2o_shop_mobile",
                                shopMobile).commit();
            }
            if (!TextUtils.isEmpty(shopAddress)) {
                owner.prefs.edit()
                        .putString(owner.app.getUserInfo().getUserId() + "_o2o_shop_address",
                                shopAddress).commit();
            }
        }
    }
}
