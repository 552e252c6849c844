/*
 * Submits the loan application from InformationCheckActivity. On a succeeded reply it opens
 * LoanStatusActivity with an int extra named "status" set to 0. Rejections and exceptions show a
 * toast and keep the user on the current page.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.content.Intent;

import com.ixdevo.mach.android.openpos.mach.personalloan.bean.SubmitApplyResponse;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class SubmitApplyCallback extends ApiCallbacks.BaseResponseCallback<SubmitApplyResponse> {
    final InformationCheckActivity activity;

    SubmitApplyCallback(InformationCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<SubmitApplyResponse> result) {
        try {
            SubmitApplyResponse submitApplyResponse = result.body();
            if (null == submitApplyResponse || !submitApplyResponse.isSucceed()) {
                MessageUtils.showPlainToast(activity.context, "" + submitApplyResponse.getError_msg());
                return;
            }
            // 获取数据成功
            Intent intent = new Intent();
            intent.setClass(activity.context, LoanStatusActivity.class);
            intent.putExtra("status", 0);
            // Unlike CloseApplyCallback, the information page is not finished, so it stays on the
            // back stack beneath the status page.
            activity.startActivity(intent);
        } catch (Exception e) {
            // Exceptions from reading the reply or starting the activity show a submit retry
            // toast.
            MessageUtils.showPlainToast(activity.context, "提交申请失败，请重试！");
        }
    }

    @Override
    public void onFailure(String error) {
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
