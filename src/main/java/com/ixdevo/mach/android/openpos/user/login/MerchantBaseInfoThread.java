/*
 * Requests the merchant's base info on a background thread, using the merchant number and mach id
 * from the user info. When the reply has one, it stores the reply's D part in the application.
 */
package com.ixdevo.mach.android.openpos.user.login;

import com.ixdevo.mach.android.openpos.bean.OACMDMerchantBaseInfo;
import com.ixdevo.mach.android.util.ApiResult;

class MerchantBaseInfoThread extends Thread {

  private final LoginActivity activity;

  MerchantBaseInfoThread(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    String merchantNo = activity.myApplication.getUserInfo().getMerchantNo();
    String machId = activity.myApplication.getUserInfo().getMachId();
    ApiResult result = activity.device.merchantBaseInfo(merchantNo, machId);
    OACMDMerchantBaseInfo merchantBaseInfo = (OACMDMerchantBaseInfo) result.getBody();
    // A null body or null D part leaves the stored merchant base info unchanged.
    if (merchantBaseInfo != null && merchantBaseInfo.getD() != null) {
      activity.myApplication.setMerchantBaseInfo(merchantBaseInfo.getD());
    }
  }
}
