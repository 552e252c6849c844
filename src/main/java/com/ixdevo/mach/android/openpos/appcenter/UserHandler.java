/*
 * Handler that reloads the merchant's data whenever it processes a message; it is handed to the
 * load-failed alert.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.user.login2.LoginManager;

/**
 * 数据获取失败提示关闭后重新加载商户数据
 */
class UserHandler extends Handler {

    private final IncomeInputFragment fragment;

    UserHandler(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Passes null to loadMerchantData, so no callback is attached to the reload.
        new LoginManager().loadMerchantData(null);
    }
}
