/*
 * Handles the reply to a verification code request on LoanBankCardActivity. The activity's
 * countdown starts only after the server reports success.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class VerifyCodeCallback extends ApiCallbacks.BaseResponseCallback<BaseBean> {
    final LoanBankCardActivity activity;

    VerifyCodeCallback(LoanBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BaseBean> result) {
        try {
            BaseBean myBindBankCardResponse = result.body();
            if (null == myBindBankCardResponse || !myBindBankCardResponse.isSucceed()) {
                // A rejected reply returns before startCountdown, so the countdown stays
                // unstarted.
                MessageUtils.showPlainToast(activity.context, "" + myBindBankCardResponse.getError_msg());
                return;
            }

            activity.startCountdown();
        } catch (Exception e) {
            // Exceptions, including any thrown by startCountdown, show a retry toast.
            MessageUtils.showPlainToast(activity.context, "获取验证码失败，请重试！");
        }
    }

    @Override
    public void onFailure(String error) {
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
