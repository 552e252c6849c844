package com.ixdevo.mach.android.openpos.application;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * Confirm dialog of the store screens: what 1 (确定) takes the ordered amount into the pay info and
 * opens card reading with usage type 4; what 3 (close) asks to check the data again.
 */
class StoreConfirmHandler extends Handler {

    final BaseActivity activity;

    StoreConfirmHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            activity.myApplication.getPayInfo().setPayAmount(activity.device.getPayAmount());
            BaseActivity.USAGE_TYPE = 4;
            activity.startActivity(ReadCardAndPasswordActivity.class);
        } else if (message.what == 3) {
            DialogUtil.showMessage(activity._this, "请先核对以上信息准确无误!");
        }
    }
}
