/*
 * Fetches LED data for the logged-in merchant on a background thread and stores the result in the
 * application. It uses the user name, session id and merchant id that saveLoginInfo has just
 * written into the user info.
 */
package com.ixdevo.mach.android.openpos.user.login;

import com.ixdevo.mach.android.openpos.bean.LedAdInfoBean;
import com.ixdevo.mach.android.util.ApiResult;

class LedAdInfoThread extends Thread {

  private final LoginActivity activity;

  LedAdInfoThread(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ApiResult result = activity.device.queryLedData(
        activity.myApplication.getUserInfo().getUserName(),
        activity.myApplication.getUserInfo().getSessionId(),
        activity.myApplication.getUserInfo().getMerchantId());

    result.parseBody(LedAdInfoBean.class);
    LedAdInfoBean ledAdInfoBean = (LedAdInfoBean) result.getBody();
    // A nonzero code, a missing body or an empty query_result returns early, so the application's
    // existing LED info stays as it was.
    if ((result.getCode() != 0) || ledAdInfoBean == null
        || ledAdInfoBean.getQuery_result() == null
        || ledAdInfoBean.getQuery_result().size() == 0) {
      return;
    }
    activity.myApplication.setLedAdInfo(ledAdInfoBean);
  }
}
