package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

/**
 * OK on the "微信支付开通成功" notice: the notice closes itself and the receipt stays, so there
 * is nothing more to do.
 */
class WechatOpenOkListener extends Handler {
    final IncomeConfirmActivity activity;

    WechatOpenOkListener(IncomeConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
