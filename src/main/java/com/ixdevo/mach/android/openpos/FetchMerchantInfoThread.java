/*
 * Background thread that loads the merchant's base info by user name and mobile and stores it in
 * the application.
 */
package com.ixdevo.mach.android.openpos;

import com.ixdevo.mach.android.openpos.bean.OACMDMerchantBaseInfo;
import com.ixdevo.mach.android.util.ApiResult;

class FetchMerchantInfoThread extends Thread {

    final CallFromAppO2OPushInfo pushInfo;

    FetchMerchantInfoThread(CallFromAppO2OPushInfo pushInfo){
        this.pushInfo = pushInfo;
    }

    @Override
    public void run() {

        String userName = pushInfo.myApplication.getUserInfo().getUserName();
        String phone = pushInfo.myApplication.getUserInfo().getMobile();
        ApiResult result = pushInfo.device.merchantBaseInfo(userName, phone);
        OACMDMerchantBaseInfo info = (OACMDMerchantBaseInfo)result.getBody();

        // The stored info is replaced only when both the body and its D part are non-null, so a
        // failed or empty reply keeps what was there before.
        if (null != info && null != info.getD()) {
            //添加商户信息
            pushInfo.myApplication.setMerchantBaseInfo(info.getD());
        }
    }
}
