package com.ixdevo.mach.android.openpos.posorled;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.merchantdata.MerchLevelActivity;

/**
 * "请先完善资料" prompt of My Shop (no merchant id yet): confirming (what 1) opens the merchant
 * data screen.
 */
class WechatBindDialogListener extends Handler {
    final MyShopActivity activity;

    WechatBindDialogListener(MyShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.startActivity(MerchLevelActivity.class);
        }
    }
}
