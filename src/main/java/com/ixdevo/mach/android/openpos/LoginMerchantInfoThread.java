/*
 * Login-time thread that loads the merchant's base info by user name and mobile for
 * CallFromAppUserLogin. It logs the query values and stores the result in the application.
 */
package com.ixdevo.mach.android.openpos;

import android.util.Log;

import com.ixdevo.mach.android.openpos.bean.OACMDMerchantBaseInfo;
import com.ixdevo.mach.android.util.ApiResult;

class LoginMerchantInfoThread extends Thread {

    final CallFromAppUserLogin loginActivity;

    LoginMerchantInfoThread(CallFromAppUserLogin activity){
        this.loginActivity = activity;
    }

    @Override
    public void run() {

        String userName = loginActivity.myApplication.getUserInfo().getUserName();
        String phone = loginActivity.myApplication.getUserInfo().getMobile();
        Log.d("LEPOS", "initMerchantBaseInfo/user_name=" + userName + ",mobile=" + phone);

        ApiResult result = loginActivity.device.merchantBaseInfo(userName, phone);
        OACMDMerchantBaseInfo info = (OACMDMerchantBaseInfo)result.getBody();

        // Stored info is replaced only when both the body and its D part are non-null.
        if (null != info && null != info.getD()) {
            //添加商户信息
            loginActivity.myApplication.setMerchantBaseInfo(info.getD());
        }
    }
}
