/*
 * Handles the reply to a verification-code send request from the code-entry screen. It only
 * reaches back into that activity, either to start the resend countdown or to show a toast. It
 * keeps no state beyond the activity reference.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class SendVerifyCodeCallback extends JsonCallback<BaseBean> {
    final QpayCheckVerifyCodeActivity activity;

    SendVerifyCodeCallback(QpayCheckVerifyCodeActivity qpayCheckVerifyCodeActivity) {
        this.activity = qpayCheckVerifyCodeActivity;
    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        // Only a succeeded response starts the countdown. A business failure and a network error
        // show different toasts.
        if (baseBean.isSucceed()) {
            this.activity.startSendCodeCountdown();
        } else {
            MessageUtils.showPlainToast(this.activity._this, "验证码发送失败");
        }
    }

    @Override
    public void onError(int code, String msg) {
        MessageUtils.showPlainToast(this.activity._this, "网络异常");
    }
}
