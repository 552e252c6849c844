/*
 * Handles a loan status reply on LoanStatusActivity. The response is stored on the application
 * object, and the numeric status decides whether the page updates in place or the activity
 * switches state. The lastStatus field keeps the previous reply's status, so a status that comes
 * back unchanged can prompt the user.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class LoanStatusCallback extends ApiCallbacks.BaseResponseCallback<LoanStatusResponse> {
    final LoanStatusActivity activity;

    LoanStatusCallback(LoanStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<LoanStatusResponse> result) {
        try {
            LoanStatusResponse loanStatusResponse = result.body();

            if (null == loanStatusResponse || !loanStatusResponse.isSucceed()) {
                MessageUtils.showPlainToast(activity.context, "" + loanStatusResponse.getError_msg());
                return;
            }
            // Stored before the status is read, so it is set even if a later step throws.
            activity.myApplication.setLoanStatusResponse(loanStatusResponse);
            // 获取数据成功
            int status = loanStatusResponse.getData().getStatus();
            // These seven codes stay on this page through updateStatus; any other code goes to
            // changeStatus. Example: with lastStatus 4 and a new status 4, the please-wait toast
            // appears, then updateStatus(4) runs.
            if (status == 2 || status == 4 || status == 5 ||
                    status == 63 || status == 18 || status == 19 || status == 8) {
                if (activity.lastStatus == status)
                    MessageUtils.showPlainToast(activity.context, "我们正在加急处理，请稍等片刻");
                activity.updateStatus(status);
            } else {
                activity.changeStatus(activity.context, status);
            }
            // Recorded after either branch, so the next reply is compared with this one. It is not
            // reached when the reply is rejected or an exception is thrown.
            activity.lastStatus = status;
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity.context, "获取申请状态失败，请重试！");
        }
    }

    @Override
    public void onFailure(String error) {
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
