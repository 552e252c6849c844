/*
 * Receives the reply to a resend of the bind-card SMS code for BindCardCheckVerifyCodeActivity,
 * and closes the loading dialog before anything else on every path.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

/**
 * Result of resending the bind-card SMS code: a sent code restarts the countdown.
 */
class SendCodeResultCallback extends JsonCallback<BaseBean> {

    final BindCardCheckVerifyCodeActivity activity;

    SendCodeResultCallback(BindCardCheckVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        DialogUtil.dismissLoading();
        if (baseBean.isSucceed()) {
            activity.startSendCodeCountdown();
        } else {
            // A refused send and a network error both end in resetSendCodeButton(true), so only a
            // code the server reports as sent starts the countdown.
            MessageUtils.showPlainToast(activity._this, "验证码发送失败");
            activity.resetSendCodeButton(true);
        }
    }

    @Override
    public void onError(int code, String msg) {
        DialogUtil.dismissLoading();
        MessageUtils.showPlainToast(activity._this, "网络异常");
        activity.resetSendCodeButton(true);
    }
}
