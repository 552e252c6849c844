/*
 * Fetches the merchant's base info on a background thread and stores its d part on the app. The
 * request uses the merchant id and the mach id from UserInfo.
 */
package com.ixdevo.mach.android.openpos.user.login2;

import com.ixdevo.mach.android.openpos.bean.OACMDMerchantBaseInfo;
import com.ixdevo.mach.android.util.ApiResult;

class MerchantInfoThread extends Thread {

    final LoginManager owner;

    MerchantInfoThread(LoginManager owner) {
        this.owner = owner;
    }

    /**
     * 拉取商户信息, 更新 App 全局状态。
     */
    @Override
    public void run() {
        ApiResult result = null;

        String merchantId = owner.app.getUserInfo().getMerchantId();
        String machId = owner.app.getUserInfo().getMachId();

        result = owner.device.merchantBaseInfo(merchantId, machId);
        OACMDMerchantBaseInfo merchantBaseInfo = (OACMDMerchantBaseInfo) result.getBody();
        // The result code is not checked. Only a non-null body with a non-null d part updates the
        // app.
        if (merchantBaseInfo != null && merchantBaseInfo.getD() != null) {
            owner.app.setMerchantBaseInfo(merchantBaseInfo.getD());
        }
    }
}
