package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * Network timeout of the card payment: "重试" (what 1) sends the same payment again, "重新刷卡"
 * (what 0) starts a new swipe from the home (CardRetryHandler.swipeAgain).
 */
class TimeoutRetryHandler extends Handler {
    final ConfirmAutographActivity activity;

    TimeoutRetryHandler(ConfirmAutographActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            DialogUtil.showPayRequest(activity, activity.getString(R.string.pay_request_title),
                    activity.getString(R.string.pay_request_content));
            activity.sendPayRequest();
        } else if (msg.what == 0) {
            CardRetryHandler.swipeAgain(activity);
        }
    }
}
