/*
 * Handles the application status fetched for LoanOperatorServiceVerifyActivity. A successful body
 * is stored on myApplication, and then InformationCheckActivity is opened. A refused body shows
 * the server's error_msg, and a transport failure shows the failure message.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class LoanOperatorServiceStatusCallback extends ApiCallbacks.BaseResponseCallback<LoanStatusResponse> {
    final LoanOperatorServiceVerifyActivity activity;

    LoanOperatorServiceStatusCallback(LoanOperatorServiceVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<LoanStatusResponse> response) {
        try {
            LoanStatusResponse status = response.body();
            if(status != null && status.isSucceed()) {
                // This path stores the status with setLoanStatusResponse, while
                // LoanIdCardStatusCallback and LoanLinkmanStatusCallback call setLoanStatus. A
                // change to either setter has to account for both paths.
                this.activity.myApplication.setLoanStatusResponse(status);
                this.activity.startActivity(this.activity.context, InformationCheckActivity.class);
            } else {
                // If the body is null, this read throws, and the catch shows the fixed retry
                // message, so no page is opened.
                MessageUtils.showError(this.activity.context, "" + status.getError_msg());
            }
        } catch (Exception e) {
            MessageUtils.showError(this.activity.context, "获取申请状态失败，请重试！");
        }

    }

    @Override
    public void onFailure(String message) {
        MessageUtils.showFailure(this.activity.context, message);
    }
}
