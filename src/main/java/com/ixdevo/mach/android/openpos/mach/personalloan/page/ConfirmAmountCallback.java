/*
 * Reply handler for the confirm-amount request. It holds the confirmation page so it can show
 * toasts with that page's context and hand a successful confirmation back to it.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

/**
 * Handles the reply to confirming the approved amount; on success the video step starts.
 */
class ConfirmAmountCallback extends ApiCallbacks.BaseResponseCallback<BaseBean> {
    final LoanConfirmationLimitActivity activity;

    ConfirmAmountCallback(LoanConfirmationLimitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BaseBean> result) {
        BaseBean baseBean = result.body();
        // A null body shows a fixed retry message, and a body whose isSucceed() is false shows its
        // error_msg; in either case the page stays where it is.
        if (null == baseBean || !baseBean.isSucceed()) {
            MessageUtils.showPlainToast(activity.context, baseBean == null ? "确认金额失败，请重试！" : "" + baseBean.getError_msg());
            return;
        }
        activity.onAmountConfirmed();
    }

    @Override
    public void onFailure(String error) {
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
