/*
 * Handles the reply to a send-verify-code request for a bound card.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class SendVerifyCodeCallback extends JsonCallback<BaseBean> {

    final BankCardManagementActivity activity;
    final String phone;
    /**
     * Is passed unchanged to the verify-code screen together with phone.
     */
    final String code;

    SendVerifyCodeCallback(BankCardManagementActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onResponse(BaseBean baseBean) {
        if (baseBean.isSucceed()) {
            // Starts the verify-code screen before finishing the management screen, and only on
            // success.
            activity.startVerifyCodeActivity(phone, code);
            activity.finish();
        } else
            MessageUtils.showPlainToast(activity._this, "验证码发送失败");
    }

    @Override
    public void onError(int error, String msg) {
        MessageUtils.showPlainToast(activity._this, "网络异常");
    }
}
