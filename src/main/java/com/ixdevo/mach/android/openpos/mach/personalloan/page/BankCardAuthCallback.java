/*
 * Handles the reply to a bank card authentication request for LoanBankCardActivity. A succeeded
 * body moves the flow on to the activity's submitAuth, and every other outcome ends in a toast.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class BankCardAuthCallback extends ApiCallbacks.BaseResponseCallback<BaseBean> {
    final LoanBankCardActivity activity;

    BankCardAuthCallback(LoanBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BaseBean> result) {
        try {
            BaseBean myBindBankCardResponse = result.body();
            // A body that is null or not marked succeeded stops here, so submitAuth runs only
            // after the server accepts the card.
            if (null == myBindBankCardResponse || !myBindBankCardResponse.isSucceed()) {
                MessageUtils.showPlainToast(activity.context, "" + myBindBankCardResponse.getError_msg());
                return;
            }

            activity.submitAuth();
        } catch (Exception e) {
            // Any exception thrown while reading the body or inside submitAuth is shown as a retry
            // message instead of propagating.
            MessageUtils.showPlainToast(activity.context, "银行卡认证失败，请重试！");
        }
    }

    @Override
    public void onFailure(String error) {
        // Transport-level failures arrive as a ready error string and are shown as they are.
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
