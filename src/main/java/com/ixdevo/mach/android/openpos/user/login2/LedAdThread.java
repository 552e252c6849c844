/*
 * Fetches LED ad data on its own thread and caches it on the app. The request uses the user,
 * session and merchant ids that saveLoginSession put into UserInfo.
 */
package com.ixdevo.mach.android.openpos.user.login2;

import com.ixdevo.mach.android.openpos.bean.LedAdInfoBean;
import com.ixdevo.mach.android.util.ApiResult;

class LedAdThread extends Thread {

    final LoginManager owner;

    LedAdThread(LoginManager owner) {
        this.owner = owner;
    }

    /**
     * 拉取 LED 广告数据，缓存到 App 全局。
     */
    @Override
    public void run() {
        ApiResult result = owner.device.queryLedData(owner.app.getUserInfo().getUserId(),
                owner.app.getUserInfo().getSessionId(), owner.app.getUserInfo().getMerchantId());
        result.parseBody(LedAdInfoBean.class);
        LedAdInfoBean ledAdInfoBean = (LedAdInfoBean) result.getBody();
        // Only a zero code with a non-empty query_result list replaces the cached data. Any other
        // outcome leaves the previous app value in place.
        if (result.getCode() == 0 && ledAdInfoBean != null
                && ledAdInfoBean.getQuery_result() != null
                && ledAdInfoBean.getQuery_result().size() != 0) {
            owner.app.setLedAdInfo(ledAdInfoBean);
        }
    }
}
